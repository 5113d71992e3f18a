package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.Timer;

/**
 * Watches the file of a host while its window is open: when the file changes on disk and now differs from the
 * window's text, which has no unsaved changes, the host's {@link RefreshCallback} is told, so that the window
 * shows the file as it is now.
 */
public class HostSelectionWatcher {
	private final MenuHost host;
	private final RefreshCallback callback;
	private final Timer timer;
	private long lastModified;

	HostSelectionWatcher(MenuHost host, RefreshCallback callback) {
		this.host = host;
		this.callback = callback;
		// Taken now, so a change made before the watcher starts is not reported.
		this.lastModified = host.file.lastModified();
		// A Swing timer: check runs every 2 seconds on the event dispatch thread.
		this.timer = new Timer(2000, e -> check());
		timer.start();
	}

	/** Tells the callback when the file changed since the last look and the window should show it. */
	void check() {
		File file = host.file;
		long now = file.lastModified();
		if (now == lastModified) {
			return;
		}
		// Stored before the tests below, so a change skipped for unsaved edits is reported only if
		// the file changes again.
		lastModified = now;
		FileDocument doc = FileDocument.forFile(file);
		if (doc == null || !file.isFile() || host.hasChanges()) {
			return;
		}
		try {
			// Only a real difference in content is reported; a touch that leaves the text equal is
			// not.
			if (!Files.readString(file.toPath(), MenuHost.getCharset(file)).equals(doc.getText())) {
				callback.onRefresh();
			}
		} catch (IOException | RuntimeException e) {
			// unreadable now (being written): the next change is looked at
		}
	}

	/** Stops watching. */
	void stop() {
		timer.stop();
	}
}
