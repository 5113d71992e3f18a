package unnamed;

import java.awt.Component;

/**
 * The name under which the value views and tasks of a native debug session reach it; the
 * session itself is a {@link DebugWindow}.
 */
public abstract class DebugViewer extends DebugWindow {

	/** Acts on the user's confirmation to end the session. */
	abstract void onConfirm();

	/** Shows a changed row of the session's variable tables, as {@link #applyUpdate}. */
	public void addRow(String name, Object target, Component panel, int checkboxState, int disabled, int repopulate,
			Object callback) {
		// Forwards unchanged, so addRow and applyUpdate show a row the same way.
		applyUpdate(name, target, panel, checkboxState, disabled, repopulate, callback);
	}
}
