/*
 * Window listener that answers a close request by calling close on the given dialog's owner.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser extends WindowAdapter {
	final ItemListDialog dialog;
	WindowCloser(ItemListDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void windowClosing(WindowEvent we) {
		dialog.owner.close();
	}
}
