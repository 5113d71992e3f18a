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
		SwingUtilities.invokeLater(() -> {
			if (MainWindow.settings.exitOnRequest) {
				window.exit();
			}
		});
	}
	
	@Override
	public void openFile(String qualName, int startLine, char mode) {
		SwingUtilities.invokeLater(() -> MainWindow.raise(
				window));
		window.openFile(qualName, startLine, mode);
	}
	
	@Override
	public void raise() {
		SwingUtilities.invokeLater(() -> MainWindow.raise(
				window));
	}
	
}
