/*
 * Passes search-model changes on to the main window's listener; insert, remove and move events are
 * ignored.
 */
package unnamed;

class WindowEventHandler implements ChangeListener2 {
	
	final /*synthetic*/ MainWindow window;
	
	/*synthetic*/ WindowEventHandler(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void onInsert(SearchEvent evt) {
	}
	
	@Override
	public void onReset() {
		if (window.listener != null) {
			window.listener.reset();
		}
	}
	
	@Override
	public void onRemove(SearchEvent evt) {
	}
	
	@Override
	public void onUpdate(SearchEvent evt) {
		// While the watcher is enabled, every name in the update is registered with it before the
		// listener is told.
		if (MainWindow.settings.watcher.isEnabled()) {
			for (String path : evt.getNames()) {
				MainWindow.settings.watcher.add(path,
						4096);
			}
		}
		if (window.listener != null) {
			window.listener.update();
		}
	}
	
	@Override
	public void onMove(SearchEvent evt) {
	}
	
}
