package unnamed;

import java.io.File;

import javax.swing.JComponent;

/** Helpers of the file chooser lists and trees. */
public final class KeyConstants {
	/**
	 * Holds only static forwarders to ComponentUtil and is never instantiated.
	 */
	private KeyConstants() {
	}

	/** The existing file or folder whose path stands in the text at the offset (middle-click navigation), or null. */
	public static File resolvePath(String text, int offset) {
		return ComponentUtil.findPathAt(text, offset);
	}

	/** Restores what a new look and feel resets: tool tips and row heights that follow the font. */
	public static void refreshUi(JComponent c) {
		// Call again after each look-and-feel change, since the new look and feel resets these
		// settings.
		ComponentUtil.applyDefaults(c);
	}

	/** Calls the listener where a popup menu is asked for on the component (mouse or keyboard). */
	public static void bindResizeHandler(JComponent c, PositionListener listener) {
		ComponentUtil.addPopupHandler(c, listener);
	}
}
