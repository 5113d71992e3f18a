package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Scrolls the watches panel to an expression field that gets the keyboard focus. */
class EntryFocusHandler extends FocusAdapter {
	final ExpandingEntryRow row;
	final ExpressionPanel owner;

	EntryFocusHandler(ExpandingEntryRow row, ExpressionPanel owner) {
		this.row = row;
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		Component field = e.getComponent();
		// getBounds() is in the coordinates of the field's parent, which are those of the panel
		// only when the panel is that parent.
		owner.scrollRectToVisible(field.getBounds());
	}
}
