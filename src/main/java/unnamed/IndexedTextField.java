/*
 * Lockable text field that asks the SettingsPage at its index to refresh after a write whenever
 * the text before the write differs from the new value.
 */
package unnamed;

@SuppressWarnings("serial")
	
public class IndexedTextField extends LockableTextField
{
	final SettingsPanel settingsPanel;
	private final int index;

	IndexedTextField(SettingsPanel settingsPanel, int th, boolean editable, int index, String text)
	{
		this.settingsPanel = settingsPanel;
		super(th, editable, text);
		this.index = index;
	}

	public void setValue2(Object o)
	{
		// The old text is kept so that the refresh runs only when the value changed.
		String s = getText();
		super.setValue2(o);
		if (!s.equals(o))
			settingsPanel.pages[index].refresh();
	}
	

}
