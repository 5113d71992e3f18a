package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.UUID;

/**
 * What the update check, the usage statistics, the session and the Browse panel's bookmarks keep between runs, in
 * small files of the configuration folder, and what runs once the main window is up: the welcome dialog on the first
 * run (look and feel, statistics opt-in, announcement), then the usage statistics and the update check, which waits
 * for the network off the event thread.
 */
final class LaunchState {
	private static final String UPDATE_FILE = "update-state.txt";
	private static final String USAGE_FILE = "usage-state.txt";
	private static final String SESSION_FILE = "session-state.txt";
	private static final String BOOKMARKS_FILE = "bookmarks.txt";
	/** Tag of the line that holds the client id in the usage file; the reporter skips lines with other tags. */
	private static final char CLIENT_ID_TAG = 'i';

	private static String clientId;
	/** The Browse panel, whose bookmarks are kept. */
	private static FileChooserPanel2<?> browsePanel;

	private LaunchState() {
	}

	/** Reads the saved state and starts the welcome dialog (first run), usage statistics and update check. */
	static void start(MainWindow window) {
		File dir = DataDirs.getConfigDir();
		// Without a configuration folder every piece of state is null, so the run counts as a
		// first run.
		String update = dir == null ? null : read(new File(dir, UPDATE_FILE));
		String usage = dir == null ? null : read(new File(dir, USAGE_FILE));
		String session = dir == null ? null : read(new File(dir, SESSION_FILE));
		if (session != null) SessionBuilder.restoreFromString(session.trim());
		clientId = usage == null ? null : clientIdOf(usage);
		browsePanel = window.browsePanel;
		String bookmarks = dir == null ? null : read(new File(dir, BOOKMARKS_FILE));
		// The Browse panel must be taken from the window first; the saved bookmark text is passed
		// whole.
		if (bookmarks != null) browsePanel.addBookmark(bookmarks);
		// The id must be set before the hook is added, because save writes nothing while it is
		// null.
		if (clientId == null) clientId = UUID.randomUUID().toString();
		// Saving happens at JVM exit, on the hook's own thread.
		Runtime.getRuntime().addShutdownHook(new Thread(LaunchState::save));
		if (update != null) UpdateNotifier.parseConfig(update);
		UsageReporter.applyConfig(usage == null ? "" : usage, false, clientId);
		// A missing usage file marks the first run; the welcome dialog's choice turns the
		// statistics on or off.
		if (usage == null) {
			StatsOptions options = WelcomeDialog.showDialog(window, EnumSet.allOf(WelcomePage.class),
					VersionInfo.getVersion());
			UsageReporter.setEnabled(options.getStatsEnabled());
		}
		UsageReporter.init(SessionFactory::create, VersionInfo.getProductName());
		// The update check runs off the event thread so that waiting for the network never blocks
		// the window.
		new Thread(UpdateNotifier::recordLaunch, "update check").start();
	}

	/** Writes the Browse panel's bookmarks and the state of the update check, of the usage statistics and of the session. */
	static void save() {
		File dir = DataDirs.getConfigDir();
		if (dir == null || clientId == null) return;
		write(new File(dir, BOOKMARKS_FILE), browsePanel.getBookmarkState());
		write(new File(dir, UPDATE_FILE), UpdateNotifier.getStatusText());
		// The tagged client-id line comes first, "i" followed by the id, and clientIdOf reads it
		// back.
		write(new File(dir, USAGE_FILE), CLIENT_ID_TAG + clientId + "\n" + UsageReporter.buildReportState());
		write(new File(dir, SESSION_FILE), SessionBuilder.toCacheString());
	}

	private static String clientIdOf(String usage) {
		for (String line : usage.split("\n")) {
			// The line needs the tag plus at least one character. The first tagged line wins, and
			// the id is trimmed.
			if (line.length() > 1 && line.charAt(0) == CLIENT_ID_TAG) return line.substring(1).trim();
		}
		return null;
	}

	private static String read(File file) {
		try {
			// A missing file, or one that is not a plain file, gives null and is not an error.
			return file.isFile() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			Console.errorLine(file + ": " + ErrorMessages.messageOf(e));
			return null;
		}
	}

	private static void write(File file, String text) {
		try {
			// The folder is created first. Failures are only logged, so one file failing does not
			// stop the others.
			Files.createDirectories(file.toPath().getParent());
			Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Console.errorLine(file + ": " + ErrorMessages.messageOf(e));
		}
	}
}
