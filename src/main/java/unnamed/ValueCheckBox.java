package unnamed;

import javax.swing.JCheckBox;

//
// Check box for use in table editors.  The usual JCheckBox size is fine.  No
// selection handler assigned.
//

class ValueCheckBox extends JCheckBox implements ValueHolder2 {

	ValueCheckBox(String text) {
		super(text);
	}

	//
	// Callback for the cell editor mechanism.

	@Override
	public Object getValue2() {
		return new BoolBox(isSelected());
	}

	@Override
	public void setEditable(boolean argStyle) {
		setEnabled(argStyle);
	}

	@Override
	public void setValue2(Object value) {
		setSelected(((BoolBox) value).value());
	}

}
