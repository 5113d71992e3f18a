/*
 * Relays command callbacks to the main window: stop, resume and next go straight to MainWindow's
 * static handlers, while exit and raise are queued on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class AppListener implements CommandHandler {
	
	final /*synthetic*/ MainWindow window;
	
	/*synthetic*/ AppListener(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void stop() {
		MainWindow.handleStop();
	}
	
	@Override
	public void exit() {
		// exitOnRequest is read when the queued task runs, not when exit is called.
		SwingUtilities.invokeLater(() -> {
			if (MainWindow.settings.exitOnRequest) {
				window.exit();
			}
		});
	}
	
	@Override
	public void load(String qualName, int startLine, char mode) {
		// Only the raise is queued; the file is opened on the calling thread, often before the
		// window comes forward.
		SwingUtilities.invokeLater(() -> MainWindow.raise(
				window));
		window.openFile(qualName, startLine, mode);
	}
	
	@Override
	public void resume() {
		MainWindow.handleResume();
	}
	
	@Override
	public void next() {
		MainWindow.handleNext();
	}
	
	@Override
	public void raise() {
		SwingUtilities.invokeLater(() -> MainWindow.raise(
				window));
	}
	
}
