package unnamed;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

/**
 * Start of the application, called from the splash window's first paint: builds the main window and hands it to
 * the starter, which shows it once the splash has gone.
 */
public class Main {

	private Main() {
	}

	static void start(final AppStarter starter, final GraphicsConfiguration gc, final JFrame dummyFrame,
			final String fbInitDir, final String libLoadResult, final long startTime) {
		final MainWindow window = new MainWindow(gc, fbInitDir);
		if (libLoadResult != null && !libLoadResult.isEmpty()) {
			// Written before the start time, so the library message comes first in the console.
			MainWindow.append(libLoadResult + "\n", 0);
		}
		MainWindow.append("Started in " + (System.currentTimeMillis() - startTime) + " ms.\n", 0);
		window.startCommandReader();
		// The dummy frame is disposed only once the main window exists.
		dummyFrame.dispose();
		starter.setComponent(window);
		// looks at the version of the last run, and announces a new one once the window is up
		final Thread startupTask = new Thread(new StartupTask(), "startup task");
		// Daemon, so this task never keeps the program running.
		startupTask.setDaemon(true);
		startupTask.start();
	}
}
