package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import solsavo.Tool;

/**
 * The menu of the tool plug-ins: the tools found in the plug-in folders each get a submenu of their actions.
 * The tools are loaded when the menu is first opened. Plug-ins are the jar files and class folders in the
 * folder "plugins" of the installation and of the data folder. Load problems go to the messages console.
 */
final class ToolsMenu implements MenuListener {
	private final MainWindow window;
	private final List<ToolMenuBuilder> builders = new ArrayList<>();
	final JMenu menu = new JMenu("Tools");
	private boolean loaded;

	ToolsMenu(MainWindow window) {
		this.window = window;
		menu.addMenuListener(this);
	}

	/** Loads the tools on the first opening of the menu and gives each its submenu. */
	private void load() {
		// Set first, so an exception partway does not add the tools a second time at the next
		// opening.
		loaded = true;
		for (Tool tool : window.getToolManager().getTools()) {
			try {
				ToolMenuBuilder builder = new ToolMenuBuilder(tool, new ActionContextProvider(window));
				builders.add(builder);
				menu.add(builder.getMenu());
			} catch (ToolException e) {
				// A tool that fails is reported and skipped; the other tools still load.
				MainWindow.append(tool.getMenuName() + ": " + e.getMessage() + "\n", 0);
			}
		}
		// A disabled item shows that no tool loaded, so the menu is not empty.
		if (builders.isEmpty()) {
			JMenuItem none = new JMenuItem("No tool plug-ins");
			none.setEnabled(false);
			menu.add(none);
		}
	}

	/** The jar files and class folders in the plug-in folders. */
	static List<StringPair> pluginLocations() {
		List<StringPair> result = new ArrayList<>();
		for (File root : new File[] {ProjectDirs.getRootDir(), DataDirs.getDataDir()}) {
			// A missing root, or a root without a readable plugins folder, is skipped.
			if (root == null) continue;
			File[] files = new File(root, "plugins").listFiles();
			if (files == null) continue;
			for (File f : files) {
				// Matches ".jar" in any case, ".JAR" too.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".jar")) {
					result.add(new StringPair(f.getAbsolutePath()));
				}
			}
		}
		return result;
	}

	/** Lets each tool show or hide its actions for the current file and project before the menu opens. */
	@Override
	public void menuSelected(MenuEvent e) {
		// The tools load only on the first opening, never at start.
		if (!loaded) load();
		for (ToolMenuBuilder builder : builders) {
			// Applied at every opening, as the current file and project can change between
			// openings.
			builder.applyConditions(window.getDefaultContext());
		}
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}

	/** Closes the windows of the tools and unloads them, when the program ends. */
	void unload() {
		for (ToolMenuBuilder builder : builders) {
			// Each tool's windows close before the tool is unloaded.
			builder.closeWindows();
			builder.unload();
		}
	}
}
