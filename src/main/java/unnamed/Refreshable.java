package unnamed;

/** Work to redo when the look and feel or the colour scheme changes (see {@link PopupUtils}). */
public interface Refreshable {
	/**
	 * Runs again on every change, so it must allow repeated calls.
	 */
	void refresh();
}
