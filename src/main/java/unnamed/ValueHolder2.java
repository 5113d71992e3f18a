package unnamed;

/**
 * An editor of one setting value in the settings dialogs: a text field,
 * check box, combo box, slider or panel that shows and edits a value.
 */
public interface ValueHolder2 {
	/**
	 * The value is untyped; each editor decides what kind of object it takes.
	 */
	Object getValue2();

	void setValue2(Object value);

	void setEditable(boolean editable);
}
