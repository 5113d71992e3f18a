package unnamed;

//
// Combo box for use in table editors whose value is text.
//
class AutoCompleteComboBox extends SizedComboBox<String> implements ValueHolder2 {
	//
	// When not editable and the text set is only a prefix of an item:
	//
	// - typedText references the text that was set.
	// - matchedItem references the item selected for it.
	//
	// While the matched item is shown, the typed text is reported as the
	// value.

	private String typedText;
	private String matchedItem;

	AutoCompleteComboBox(String argUniqueID) {
		super(argUniqueID);
	}

	//
	// Returns the text shown, or the typed text if the matched item is
	// shown.

	public String getEditorText() {
		String editorText = ComponentUtil.getComboText(this);
		if (editorText.equals(matchedItem)) {
			return typedText;
		} else {
			return editorText;
		}
	}

	//
	// Callback for the cell editor mechanism.

	@Override
	public Object getValue2() {
		return getEditorText();
	}

	public void setEditableInternal(boolean argMode) {
		super.setEditable(argMode);
	}

	//
	// For the cell editor mechanism, editable means enabled.

	@Override
	public void setEditable(boolean argStyle) {
		super.setEnabled(argStyle);
	}

	//
	// If editable, the text is set as the selected item.  Otherwise an item
	// equal to the text is selected; failing that, the first item starting
	// with it (remembering both), or else the first item.

	public void setTypedText(String value) {
		if (isEditable()) {
			setSelectedItem(value);
		} else {
			int newSel = 0;
			boolean partialMatch = false;
			typedText = null;
			matchedItem = null;
			for (int i = 0; i < getItemCount(); ++i) {
				String item = getItemAt(i);
				if (value.equals(item)) {
					setSelectedIndex(i);
					return;
				} else if (!partialMatch && item.startsWith(value)) {
					newSel = i;
					partialMatch = true;
				}
			}
			setSelectedIndex(newSel);
			if (partialMatch) {
				typedText = value;
				matchedItem = getItemAt(newSel);
			}
		}
	}

	@Override
	public void setValue2(Object value) {
		setTypedText((String) value);
	}

}
