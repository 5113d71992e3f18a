package unnamed;

/** The editable find field of a control panel: Enter in it (Shift+Enter backwards) runs the panel's search. */
class PanelComboBox extends EditableComboBox
{
	PanelComboBox(ControlPanel panel, boolean includeEmptyItem, String suffix)
	{
		super(includeEmptyItem, suffix);
		// The panel's key listener on this box's editor is what makes Enter run the search.
		panel.addKeyListenerToEditor(this);
	}
}
