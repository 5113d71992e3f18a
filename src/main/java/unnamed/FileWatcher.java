package unnamed;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Timer;

/**
 * Watches files on disk while it is enabled: every two seconds it looks at the time of each file added to it.
 * When a file added with {@link #RELOAD} changed, the main window reloads its file views (at once when it is
 * active, else when it is activated next).
 */
final class FileWatcher {
	/** Flag of {@link #add}: a change of the file reloads the main window's file views. */
	static final int RELOAD = 4096;

	/** The files watched, each with its time when last looked at and its flags. */
	private final Map<File, long[]> files = new LinkedHashMap<>();
	/**
	 * The timer fires on the Swing event thread every 2000 ms; add starts it and only turning
	 * watching off stops it.
	 */
	private final Timer timer = new Timer(2000, e -> check());
	private boolean enabled = true;

	boolean isEnabled() {
		return enabled;
	}

	/** Turns watching on or off; off forgets the files watched. */
	void setEnabled(final boolean on) {
		enabled = on;
		if (!on) {
			timer.stop();
			// After this, turning watching on again watches nothing until files are added anew.
			files.clear();
		}
	}

	/** Watches a file from now on, with the given flags ({@link #RELOAD}). */
	void add(final String path, final int flags) {
		final File file = new File(path).getAbsoluteFile();
		// [0] is the last time seen, [1] the flags; adding a path again replaces its entry and its
		// baseline time.
		files.put(file, new long[] { file.lastModified(), flags });
		timer.start();
	}

	/** Looks at the times of the files; a change of a file with {@link #RELOAD} makes the file views reload. */
	private void check() {
		boolean reload = false;
		for (Map.Entry<File, long[]> entry : files.entrySet()) {
			final long time = entry.getKey().lastModified();
			// Any change counts, also an earlier time; lastModified is 0 for a missing file, so
			// deleting or creating it counts too.
			if (time != entry.getValue()[0]) {
				entry.getValue()[0] = time;
				reload |= (entry.getValue()[1] & RELOAD) != 0;
			}
		}
		final MainWindow window = MainWindow.current;
		// While flagged is set, further changes don't call updateState again.
		if (reload && window != null && !window.flagged) {
			window.flagged = true;
			window.updateState();
		}
	}
}
