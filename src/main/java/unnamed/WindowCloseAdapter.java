/*
 * Window listener that closes the given dialog when its window is closing; it also holds a
 * reference to an owner object.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {

	final CharsetDefaults owner;
	final BaseDialog dialog;

	WindowCloseAdapter(BaseDialog dialog, CharsetDefaults owner) {

		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		dialog.close();
	}

}
