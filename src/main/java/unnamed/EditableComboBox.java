/*
 * Manages an editable string combo box whose model keeps history entries at the front and presets
 * at the end, with presetCount marking the boundary. commitEditorText pushes typed text to the
 * front, and setHistoryItems and setPresetItems rewrite the two regions, all within maxItems.
 * updateUI reapplies a document property after each look-and-feel change.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class EditableComboBox extends SizeGuardComboBox<String>
{

	private int maxItems = 10;
	private int maxItemLength = 40;
	private int presetCount;

	private static final String documentPropertyKey = decodeString(72, toXorChars(""));

	public EditableComboBox(boolean includeEmptyItem, String suffix)
	{
		super(suffix);
		setEditable(true);
		if(includeEmptyItem)
			addItem("");
	}

	public EditableComboBox(int maxLength, int maxNum, boolean includeEmpty, String suffix)
	{
		this(maxLength, maxNum, includeEmpty, null, suffix);
	}

	public EditableComboBox(int maxLength, int maxNum, boolean includeEmpty, String[] presets, String suffix)
	{
		this(includeEmpty, suffix);
		this.maxItemLength = maxLength;
		this.maxItems = maxNum;

		if(presets != null)
		{
			// Presets take at most half of maxItems: with maxItems 10 and eight presets, only the
			// first five are added.
			presetCount = Math.min(presets.length, maxItems/2);
			for(int i = 0; i < presetCount; i++)
				addItem(presets[i]);
		}
	}

	public String[] getHistoryItems()
	{
		int count = getItemCount();
		int historyCount = count - presetCount;
		String[] items = new String[historyCount];
		for(int i = 0; i < historyCount; i++)
			items[i] = getItemAt(i);
		return items;
	}

	public String getEditorText()
	{
		String text = (String)getEditor().getItem();
		if(text == null)
			text = "";
		return text;
	}

	public void setPresetItems(String[] items)
	{
		// The old presets fill the last presetCount slots, so removing at the same index
		// presetCount times clears them. items must be non-null.
		int start = getItemCount() - presetCount;
		for(int i = 0; i < presetCount; i++)
			removeItemAt(start);
		int count = Math.min(items.length, maxItems/2);
		for(int i = 0; i < count; i++)
			addItem(items[i]);
		presetCount = count;
	}

	public void setHistoryItems(String[] items)
	{
		int offset;
		int length;
		if(items == null)
		{
			offset = 0;
			length = 0;
		}
		else
		{
			offset = Math.min(items.length, maxItems - presetCount);
			length = offset;
		}
		int count = getItemCount();
		// Example: count 7, maxItems 10, presetCount 2 and twelve items give offset 8 and
		// removeCount 5, so five front items go and eight are inserted at indexes 0 to 7.
		int removeCount = Math.max(count + offset - maxItems, 0);
		for(int i = 0; i < removeCount; i++)
			removeItemAt(0);
		for(int i = 0; i < length; i++)
			insertItemAt(items[i], i);
	}

	public void setEditorText(String text)
	{
		getEditor().setItem(text);
	}

	public void commitEditorText()
	{
		String text = (String)getEditor().getItem();
		if(text == null)
			return;
		int index = ((DefaultComboBoxModel)getModel()).getIndexOf(text);
		int count = getItemCount();
		if(index < 0)
		{
			if(text.length() < maxItemLength && !text.isEmpty())
			{
				// When the model is full, the entry just before the presets is dropped, so the
				// presets survive.
				if(count >= maxItems)
					removeItemAt(count - 1 - presetCount);
				insertItemAt(text, 0);
			}
		}
		else if(index != 0 && index < count - presetCount)
		{
			// An existing history entry moves to the front. A match at index 0 or among the
			// presets is only selected.
			String existing = getItemAt(index);
			removeItemAt(index);
			insertItemAt(existing, 0);
		}
		setSelectedItem(text);
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// super.updateUI can install a new editor, so the property is set on the current editor's
		// document each time.
		JTextComponent comp = (JTextComponent)getEditor().getEditorComponent();
		Document doc = comp.getDocument();
		doc.putProperty(documentPropertyKey, Boolean.FALSE);
	}

	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length < 2)
			chars[0] = (char)(chars[0] ^ 30);
		return chars;
	}

	private static String decodeString(int key, char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			char c = chars[i];
			c = (char)(c ^ key ^ deobfuscationMask(i % 7));
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static int deobfuscationMask(int id)
	{
		switch(id)
		{
			case 0:
				return 12;
			case 1:
				return 97;
			case 2:
				return 60;
			case 3:
				return 46;
			case 4:
				return 41;
			case 5:
				return 59;
			default:
				return 30;
		}
	}

} /* end class EditableComboBox */
