/*
 * Shows a block of text in a scrollable text area inside a dialog with a button bar, whose action
 * commands are matched against labels to close the dialog or copy the text to the clipboard. The
 * constructor builds and packs the layout, caps the width at half the screen and centres the
 * dialog on its owner. show first resolves the owner window from any component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class ValueWindow extends SolsaVoDialog
{
	private static final String[] labels;

	// Decodes the label strings from two length-prefixed sources, each with its own key.
	static
	{
		String[] array = new String[4];
		int index = 0;
		String source = "";
		int sourceLength = source.length();
		int step = 5;
		int position = -1;
		int key = 14;
		boolean secondSource = false;
		while(true)
		{
			// Starting at -1 makes the first segment begin at 0 with length 5, and each later
			// length is read from the char right after the previous segment.
			position++;
			String substring = source.substring(position, position + step);
			char[] chars = toXorChars(substring);
			String decoded = decodeString(key, chars);
			array[index++] = decoded;
			position += step;
			if(position < sourceLength)
			{
				step = source.charAt(position);
				continue;
			}
			if(secondSource)
				break;
			source = "";
			sourceLength = source.length();
			step = 5;
			position = -1;
			key = 44;
			secondSource = true;
		}
		labels = array;
	}

	public ValueWindow(Window owner, String valueText, String title)
	{
		super(owner);
		addWindowListener(new ValueWindowCloseListener(this));
		setTitle(title);

		GridBagPanel gbp = new GridBagPanel();

		gbp.add(new JScrollPane(new JTextArea(valueText)), 543);

		Container cntnr = getContentPane();
		cntnr.add(gbp);

		// Commands are compared with labels[0] and labels[1]; the copy branch passes this dialog
		// to ClipboardHelper along with the original text.
		ActionListener listener = act ->
		{
			String command = act.getActionCommand();
			if(command.equals(labels[0]))
				dispose();
			else if(command.equals(labels[1]))
			{
				ClipboardHelper.copyText(valueText, this);
			}
		};

		gbp.addButtonBar(labels[3], labels[2], 515, listener);
		pack();

		Dimension size = getSize();
		Toolkit ttk = getToolkit();
		Dimension screenSize = ttk.getScreenSize();

		// Only the width is capped: on a 1920-pixel-wide screen a packed width of 1200 becomes 960
		// while the height stays.
		if(size.width > screenSize.width / 2)
		{
			size.width = screenSize.width / 2;
			setSize(size);
		}

		setLocationRelativeTo(owner);
	}

	public static ValueWindow show(Component source, String valueText, String title)
	{
		Window frame = null;
		if(source != null)
		{
			// A Window source is its own owner; otherwise the nearest window ancestor is used, and
			// a null source leaves the owner null.
			if(source instanceof Window win)
				frame = win;
			else
				frame = SwingUtilities.getWindowAncestor(source);
		}
		ValueWindow vw = new ValueWindow(frame, valueText, title);
		return vw;
	}

	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length < 2)
			chars[0] = (char)(chars[0] ^ 66);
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
				return 85;
			case 1:
				return 115;
			case 2:
				return 105;
			case 3:
				return 32;
			case 4:
				return 83;
			case 5:
				return 76;
			default:
				return 66;
		}
	}

} /* end class ValueWindow */
