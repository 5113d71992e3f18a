package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Joins the settings, information and plug-in parts to the main window: the Tools menu of the tool plug-ins
 * and the Extras menu (welcome dialog, update check, print settings, GUI scale, regular expression tester,
 * system information), and the start of the launch tasks once the window is open.
 */
final class HelperMenus {
	private HelperMenus() {
	}

	/** Adds the menus to the window's menu bar (making one when it has none) and hooks the launch tasks. */
	static void install(MainWindow window) {
		JMenuBar bar = window.getJMenuBar();
		if (bar == null) {
			bar = new JMenuBar();
			window.setJMenuBar(bar);
		}
		ToolsMenu tools = new ToolsMenu(window);
		bar.add(tools.menu);
		bar.add(createExtrasMenu(window));
		window.addWindowListener(new WindowAdapter() {
			private boolean started;

			@Override
			public void windowOpened(WindowEvent e) {
				// Guard so the launch tasks start once even if the opened event comes again.
				if (started) return;
				started = true;
				// Deferred so the launch tasks run after the opened event has been handled.
				SwingUtilities.invokeLater(() -> LaunchState.start(window));
			}

			@Override
			public void windowClosed(WindowEvent e) {
				tools.unload();
			}
		});
	}

	private static JMenu createExtrasMenu(MainWindow window) {
		JMenu menu = new JMenu("Extras");
		item(menu, "Welcome...", () -> WelcomeDialog.showDialog(window,
				java.util.EnumSet.of(WelcomePage.THEME, WelcomePage.ANNOUNCEMENT), VersionInfo.getVersion()));
		// On its own thread so the check does not hold up the event dispatch thread.
		item(menu, "Check for Updates", () -> new Thread(UpdateNotifier::checkForUpdate, "update check").start());
		JCheckBoxMenuItem stats = new JCheckBoxMenuItem("Send Usage Statistics");
		stats.addActionListener(e -> UsageReporter.setEnabled(stats.isSelected()));
		menu.addMenuListener(new MenuListener() {
			private boolean listening;

			@Override
			public void menuSelected(MenuEvent e) {
				// Refreshed on every opening, since the setting can change elsewhere.
				stats.setSelected(UsageReporter.isEnabled());
				// The reporter listener is added on the first opening only, so repeated openings
				// don't stack listeners.
				if (listening) return;
				listening = true;
				UsageReporter.addListener(event -> stats.setSelected(event.getFlag()));
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		menu.add(stats);
		menu.addSeparator();
		item(menu, "Print Settings...", () -> new PrintSettingsDialog(CharsetDefaults.getInstance(), window)
				.setVisible(true));
		item(menu, "GUI Scale...", () -> new CommandDialog().showDialog(""));
		menu.addSeparator();
		item(menu, "Regular Expression Tester...", () -> new RegexTestDialog(window).setVisible(true));
		item(menu, "System Information...", () -> TextDialog.showTextDialog(window, "System Information",
				ReportText.of(new SystemInfoReporter(Version.current().getMajor(), Version.current().getSegment(1),
						Version.current().getSegment(2)))));
		return menu;
	}

	private static void item(JMenu menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}
}
