package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

/**
 * The breakpoints the user set (lines of source files) for every debug session (Java and native), and the start of a
 * session for a program that a debug run started: the debugger panel of the main window attaches to it.
 */
public final class Breakpoints {
	private static final Map<String, TreeSet<Integer>> lines = new LinkedHashMap<>();
	/** The sessions that run now; each gets the breakpoints that change. */
	private static final List<ViewerControllerBase> sessions = new ArrayList<>();

	private Breakpoints() {
	}

	/** Sets a breakpoint at the line of a source file, or takes away the one there; whether one is set now. */
	public static boolean toggle(String file, int line) {
		boolean set;
		List<ViewerControllerBase> running;
		// This one lock guards both the line sets and the session list.
		synchronized (lines) {
			// Sets stay in the map after their last line is removed; all() skips the empty ones.
			TreeSet<Integer> fileLines = lines.computeIfAbsent(file, f -> new TreeSet<>());
			// add returns false when the line was already set, which turns the toggle into a
			// removal.
			set = fileLines.add(line);
			if (!set) {
				fileLines.remove(line);
			}
			// Sessions are notified from a copy, outside the lock, so a session may add or remove
			// sessions while being told of the change.
			running = new ArrayList<>(sessions);
		}
		for (ViewerControllerBase session : running) {
			session.breakpointChanged(file, line, set);
		}
		return set;
	}

	/** The breakpoints now: the lines of each file. */
	static Map<String, List<Integer>> all() {
		Map<String, List<Integer>> copy = new LinkedHashMap<>();
		synchronized (lines) {
			for (Map.Entry<String, TreeSet<Integer>> e : lines.entrySet()) {
				if (!e.getValue().isEmpty()) {
					copy.put(e.getKey(), new ArrayList<>(e.getValue()));
				}
			}
		}
		return copy;
	}

	static void addSession(ViewerControllerBase session) {
		synchronized (lines) {
			sessions.add(session);
		}
	}

	static void removeSession(ViewerControllerBase session) {
		synchronized (lines) {
			sessions.remove(session);
		}
	}

	/**
	 * Attaches (on a thread of its own) to the program that a debug run started and hands the session to the
	 * debugger panel of the main window, which it brings up; failures go to the messages.
	 */
	public static void attachToPanel(String host, int port) {
		Thread t = new Thread(() -> {
			try {
				JdiDebugSession session = JdiDebugSession.attach(host, port, 20000);
				// The panel and window are touched only on the event thread.
				SwingUtilities.invokeLater(() -> {
					MainWindow window = MainWindow.current();
					// With no main window the new session is closed rather than left attached.
					if (window == null) {
						session.closeView();
						return;
					}
					MenuBuilder panel = window.getMenuBuilder();
					panel.setSession(session);
					window.attachMenu(panel);
				});
			} catch (IOException | RuntimeException e) {
				MainWindow.append("Debugger: " + e.getMessage() + "\n", 0);
			}
		}, "debug attach");
		// A daemon thread, so a pending attach does not keep the program running.
		t.setDaemon(true);
		t.start();
	}
}
