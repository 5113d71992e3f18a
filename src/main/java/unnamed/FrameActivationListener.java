/*
 * Keeps a frame source in step with its internal frame. Activation and deactivation are forwarded
 * only when the static activeFrame does not already match. Closing is always forwarded.
 */
package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameActivationListener extends InternalFrameAdapter {
	final FrameSource frameSource;
	
	FrameActivationListener(FrameSource frameSource) {
		this.frameSource = frameSource;
	}
	
	public void internalFrameActivated(InternalFrameEvent e) {
		if(FrameSource.activeFrame != this.frameSource) {
			this.frameSource.activate();
		}
	}
	
	public void internalFrameClosing(InternalFrameEvent e) {
		this.frameSource.handleClosing();
	}
	
	public void internalFrameDeactivated(InternalFrameEvent e) {
		if(FrameSource.activeFrame == this.frameSource) {
			this.frameSource.deactivate();
		}
	}
}
