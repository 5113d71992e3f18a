/*
 * Opens dropped files in the main window and accepts a drop at any point.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

class DropFilesHandler implements PointDropListener {
	
	final MainWindow window;
	
	DropFilesHandler(MainWindow window) {
		this.window = window;
	}
	
	@Override
	public void filesDroppedAt(List<? extends File> files, Point pt) {
		// On Darwin the open is deferred to the Swing event thread; elsewhere it runs on the
		// thread that delivered the drop.
		if (PlatformDetector.isDarwin()) {
			SwingUtilities.invokeLater(() -> window.openFiles(
					files, false, -1));
		} else {
			window.openFiles(files, false, -1);
		}
	}
	
	@Override
	public boolean canDropAt(Point pt) {
		return true;
	}
	
}
