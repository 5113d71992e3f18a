/*
 * Labelled text field whose editable state can be frozen: one built as non-editable becomes
 * locked, and later setEditable calls are ignored. Its value is simply its text.
 */
package unnamed;

@SuppressWarnings("serial")
class LockableTextField extends LabeledTextField implements ValueHolder2
{
	protected boolean locked;

	LockableTextField(int columns, String title)
	{
		super(columns, title);
	}

	LockableTextField(int th, boolean editable, String text)
	{
		super(th, text);
		// Only this constructor can lock the field; the others leave it unlocked.
		locked = !editable;
		if (locked)
			super.setEditable(false);
	}

	LockableTextField(String text)
	{
		super(text);
	}

	public Object getValue2()
	{
		return getText();
	}

	public void setEditable(boolean editable)
	{
		if (!locked)
			super.setEditable(editable);
	}

	public void setValue2(Object o)
	{
		setText((String) o);
	}
	


}
