package unnamed;

/**
 * The export dialog's field for the suffix added to exported file names; blanks around the suffix are
 * no part of it.
 */
class SuffixComboBox extends EditableComboBox {

	final ExportDialog dialog;

	SuffixComboBox(ExportDialog dialog, int maxLength, int maxNum, boolean includeEmpty, String[] presets, String suffix) {
		super(maxLength, maxNum, includeEmpty, presets, suffix);
		this.dialog = dialog;
	}

	@Override
	public String getEditorText() {
		// Blanks are cut from both ends, so " -v1 " gives "-v1" and a blank entry gives an empty
		// suffix.
		return super.getEditorText().trim();
	}
}
