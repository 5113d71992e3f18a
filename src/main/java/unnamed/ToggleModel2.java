/*
 * Button model that reports pressed while the icon button is painting with selectedOverride set,
 * and inverts armed during that time. This makes the button paint as pushed.
 */
package unnamed;

import javax.swing.DefaultButtonModel;

class ToggleModel2 extends DefaultButtonModel {
	final TabStrip tabStrip;
	final ResizableIconButton resizableIconButton;
	
	ToggleModel2(ResizableIconButton r, TabStrip t) {
		this.resizableIconButton = r;
		this.tabStrip = t;
	}
	
	public boolean isArmed() {
		// The != acts as exclusive-or: while the override holds, the real armed state is flipped.
		return (this.resizableIconButton.painting && this.resizableIconButton.selectedOverride) != super.isArmed();
	}
	
	public boolean isPressed() {
		return (this.resizableIconButton.painting && this.resizableIconButton.selectedOverride) || super.isPressed();
	}
}
