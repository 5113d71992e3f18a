/*
 * Button model that arms the button when a press is released within 500 ms. This happens only
 * while the menu builder has a pending break and its window is not focused.
 */
package unnamed;

import javax.swing.DefaultButtonModel;
import javax.swing.SwingUtilities;

class DelayedPressButtonModel extends DefaultButtonModel {
	private long pressTime;
	final MenuBuilder menuBuilder;
	
	DelayedPressButtonModel(MenuBuilder menuBuilder) {
		this.menuBuilder = menuBuilder;
	}
	
	public void setPressed(boolean b) {
		// Only real changes of the pressed state count. For example, a release 300 ms after the
		// press sets armed before super runs, so the release still completes as a click.
		if(this.menuBuilder.hasPendingBreak() && b != isPressed() && !SwingUtilities.getWindowAncestor(this.menuBuilder).isFocused()) {
			if(b) {
				this.pressTime = System.currentTimeMillis();
			} else if(System.currentTimeMillis() - this.pressTime < 500L) {
				setArmed(true);
			}
		}
		super.setPressed(b);
	}
}
