package unnamed;

/**
 * A configured text field named by the label of the setting or argument it
 * edits; the base of the number and path fields of the settings dialogs.
 */
@SuppressWarnings("serial")
class LabeledTextField extends ConfiguredTextField
{
	/**
	 * Passes the columns and the label to ConfiguredTextField and adds no behaviour of its own.
	 */
	LabeledTextField(int columns, String label)
	{
		super(columns, label);
	}

	LabeledTextField(String label)
	{
		super(label);
	}
}
