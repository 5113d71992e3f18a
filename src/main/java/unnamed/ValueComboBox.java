package unnamed;

//
// Combo box for use in table editors.  Its value is the selected index.
//

class ValueComboBox extends SizedComboBox<String> implements ValueHolder2 {

	ValueComboBox(String argUniqueID) {
		super(argUniqueID);
	}

	//
	// Callback for the cell editor mechanism.

	@Override
	public Object getValue2() {
		return getSelectedIndex();
	}

	@Override
	public void setEditable(boolean argStyle) {
		super.setEnabled(argStyle);
	}

	// Out-of-range indices are ignored.
	@Override
	public void setValue2(Object value) {
		int sel = ((Integer) value).intValue();
		if (sel < 0 || sel >= getItemCount()) {
			return;
		}
		setSelectedIndex(sel);
	}

}
