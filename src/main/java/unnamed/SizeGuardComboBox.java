package unnamed;

import java.awt.Dimension;

//
// Combo box that can compute its preferred size and update its UI as if it
// were not editable, keeping its editable state.
//

public class SizeGuardComboBox<T> extends SizedComboBox<T> {
	private boolean fixedSize;
	private boolean sizingPass;

	public SizeGuardComboBox(boolean argStyle, String argUniqueID) {
		super(argUniqueID);
		fixedSize = argStyle;
	}

	public SizeGuardComboBox(String argUniqueID) {
		super(argUniqueID);
	}

	@Override
	public Dimension getPreferredSize() {
		if (fixedSize && isEditable()) {
			sizingPass = true;
			Dimension result = super.getPreferredSize();
			sizingPass = false;
			return result;
		} else {
			return super.getPreferredSize();
		}
	}

	@Override
	public boolean isEditable() {
		if (sizingPass) {
			return false;
		} else {
			return super.isEditable();
		}
	}

	//
	// Hide editable until after the UI update, then restore it.

	@Override
	public void updateUI() {
		if (fixedSize && isEditable()) {
			setEditable(false);
			super.updateUI();
			setEditable(true);
		} else {
			super.updateUI();
		}
	}

}
