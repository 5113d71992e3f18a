package unnamed;

import java.io.File;

import javax.swing.Timer;

/**
 * Watches the file of a host while its window is open: when the file changes on disk, the host's
 * {@link RefreshCallback} is told, so that the window shows the file as it is now.
 */
public class HostSelectionWatcher {
	private final File file;
	private final RefreshCallback callback;
	private final Timer timer;
	private long lastModified;

	HostSelectionWatcher(File file, RefreshCallback callback) {
		this.file = file;
		this.callback = callback;
		this.lastModified = file.lastModified();
		this.timer = new Timer(2000, e -> check());
		timer.start();
	}

	/** Tells the callback when the file changed since the last look. */
	void check() {
		long now = file.lastModified();
		if (now != lastModified) {
			lastModified = now;
			callback.onRefresh();
		}
	}

	/** Stops watching. */
	void stop() {
		timer.stop();
	}
}
