package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The main frame of the application. There is one; {@link #current} holds it once it is built, and the static
 * accessors ({@link #getInstance()}, {@link #getFrame()}, ...) return it.
 */
public class MainWindow extends JFrame {

	/** Settings of the shell. */
	static final class Settings {
		/** Whether an "exit" command from the launcher closes the program. */
		boolean exitOnRequest = true;
		/** Where updates are to be fetched by hand, or null when the program may download them itself. */
		String homeUrl;
	}

	/** The main window, null before the start. */
	static MainWindow current;

	static final Settings settings = new Settings();

	/** Where the text of the messages console goes; the console puts itself here when it is made. */
	static OutputSink.Target messages = (text, charset, flags) -> System.out.print(text);

	/** Writes text to the messages console (compiler and tool output, launch logs). */
	public static void append(final String text, final int flags) {
		messages.write(text, null, flags);
	}

	/** Writes text about a source file to the messages console. */
	public static void appendWithSource(final String text, final File source, final int flags) {
		messages.write(text, null, flags);
	}

	/** Whether the window is shown. */
	boolean visible;

	/** Whether the window is the active one. */
	boolean windowActive;

	/** Initial directory of the Browse panel. */
	final String fbInitDir;

	/** The directory of the current file or project, or the initial directory. */
	private String directory;

	/** The open project, or null. */
	ContentMatcher matcher;

	/** The selection of the project view: a file or a project. */
	Object selection;

	/** Whether the tab strip of the desktop is expanded; observed by the Window menu. */
	final ToggleModel expandState = new ToggleModel();

	/** The Window menu item that shows {@link #expandState}. */
	JCheckBoxMenuItem expandedItem;

	/** The split between the upper part (browse panel and desktop) and the lower part (messages, run, debug). */
	JSplitPane splitPane;

	/** The split between the browse panel and the desktop. */
	JSplitPane firstSplit;

	/** The split of the lower part. */
	JSplitPane secondSplit;

	/** Where {@link #splitPane} was added to the content pane, and its orientation then. */
	Object constraints;
	int orientation;

	/** The project tree and its scroll pane. */
	JTree tree;
	JScrollPane scrollPane;

	/** Pattern for links in messages, compiled on first use. */
	Pattern compiledPattern;

	/** Whether a reload of the file views is pending. */
	boolean flagged;

	/** Whether a refresh waits for the next activation of the window. */
	boolean deferRefresh;

	/** The names found by the last search. */
	final Set<String> nameFilter = new LinkedHashSet<>();

	/** The component that owns dialogs opened for files (the window itself unless a dialog is up). */
	Component ownerComponent = this;

	MainWindow(final GraphicsConfiguration gc, final String fbInitDir) {
		super(gc);
		current = this;
		this.fbInitDir = fbInitDir;
		this.directory = fbInitDir == null ? "" : fbInitDir;
		setTitle(VersionInfo.getProductName());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				windowActive = true;
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				windowActive = false;
			}

			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		buildLayout();
		HelperMenus.install(this);
		setSize(1000, 750);
		setLocationRelativeTo(null);
	}

	/** The desktop of file windows. */
	JDesktopPane desktop;

	/** The lower part: messages, Run I/O and debugger, one tab each. */
	JTabbedPane lowerTabs;

	/** The left part: Browse panel and project tree, one tab each. */
	JTabbedPane leftTabs;

	/** The panel that holds the desktop and the lower part. */
	JPanel centerPanel;

	/**
	 * Lays out the window: the left tabs (Browse panel, projects) beside the center panel, which holds the desktop
	 * of file windows above the lower tabs (messages, Run I/O, debugger).
	 */
	private void buildLayout() {
		tree = new JTree(new DefaultMutableTreeNode());
		tree.setRootVisible(false);
		scrollPane = new JScrollPane(tree);
		leftTabs = new JTabbedPane(SwingConstants.BOTTOM);
		leftTabs.addTab("Projects", scrollPane);

		desktop = new LabeledDesktopPane();
		lowerTabs = new JTabbedPane(SwingConstants.BOTTOM);

		firstSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, desktop, lowerTabs);
		firstSplit.setResizeWeight(0.75);
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(firstSplit, BorderLayout.CENTER);

		secondSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, leftTabs, null);
		secondSplit.setResizeWeight(1.0);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, secondSplit, centerPanel);
		splitPane.setResizeWeight(0.2);
		final Container content = getContentPane();
		content.setLayout(new BorderLayout());
		content.add(splitPane, BorderLayout.CENTER);
		constraints = BorderLayout.CENTER;
		orientation = splitPane.getOrientation();
	}

	/** The panel that holds the desktop and the lower part. */
	public JPanel getCenterPanel() {
		return centerPanel;
	}

	// ---- tool plug-ins

	/** The context of tool actions started from the menus: the open project and the window. */
	public solsavo.tool.ActionContext getActiveContext() {
		return new ProjectContext(null, null, null, matcher, this, 4, java.nio.charset.Charset.defaultCharset(),
				System.getProperty("java.class.path"));
	}

	/** The context of tool actions started from the tool bar, and of the tools' menu conditions. */
	public solsavo.tool.ActionContext getDefaultContext() {
		return getActiveContext();
	}

	/** Shows what the tool is: its name, its data id and where it was loaded from. */
	public void openTool(final solsavo.Tool tool) {
		TextDialog.showTextDialog(this, tool.getMenuName(),
				tool.getMenuName() + "\n" + tool.getDataId() + "\n" + tool.getClasspath());
	}

	// ---- the main window under the names its callers use

	public static MainWindow getInstance() {
		return current;
	}

	public static MainWindow getFrame() {
		return current;
	}

	public static MainWindow current() {
		return current;
	}

	public static MainWindow getActiveWindow() {
		return current;
	}

	public static MainWindow getActive() {
		return current;
	}

	public static MainWindow getCurrent() {
		return current;
	}

	public static MainWindow getWindow() {
		return current;
	}

	public static MainWindow focusManager() {
		return current;
	}

	// ---- state

	/** Whether the program runs with its windows (not headless, main window built). */
	public static boolean isGuiMode() {
		return current != null && !java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Whether the main window is up. */
	public static boolean isRunning() {
		return current != null && current.isDisplayable();
	}

	/** Whether a long operation shows the wait cursor. */
	public static boolean isBusy() {
		return BusyState.getWaitCursor() != null;
	}

	public static boolean isWindowEnabled() {
		return current != null && current.isEnabled();
	}

	public boolean isFrameActive() {
		return windowActive;
	}

	public boolean isFrameShowing() {
		return isShowing();
	}

	/** Whether the focus is in the main window. */
	public boolean isFocusWindowActive() {
		return isFocused();
	}

	/** The focused component of the main window, or null. */
	public Component getActiveComponent() {
		return getMostRecentFocusOwner();
	}

	@Override
	public void setVisible(final boolean b) {
		super.setVisible(b);
		visible = b;
	}

	/** Lays out the window again after a part was shown or hidden. */
	public void refreshLayout() {
		getRootPane().revalidate();
	}

	/** Brings the window to the front, restoring it when iconified. */
	public static void raise(final MainWindow window) {
		if ((window.getExtendedState() & ICONIFIED) != 0) {
			window.setExtendedState(window.getExtendedState() & ~ICONIFIED);
		}
		window.setVisible(true);
		window.toFront();
		window.requestFocus();
	}

	public String getHomeUrl() {
		return settings.homeUrl;
	}

	/** The directory of the current file or project; empty when there is none. */
	public String getDirectory() {
		if (matcher != null && matcher.getFile() != null && matcher.getFile().getParentFile() != null) {
			return matcher.getFile().getParentFile().getPath();
		}
		return directory;
	}

	/** The default directory for file dialogs. */
	public File getDefaultDirectory() {
		final String dir = getDirectory();
		return dir.isEmpty() ? new File(System.getProperty("user.dir")) : new File(dir);
	}

	public ContentMatcher getProject() {
		return matcher;
	}

	/** Closes a project that was removed elsewhere. */
	public void unregister(final ContentMatcher project) {
		if (matcher == project) {
			matcher = null;
			updateTitle();
		}
	}

	/** Sets the title from the product name and the open project. */
	void updateTitle() {
		setTitle(matcher == null ? VersionInfo.getProductName()
				: VersionInfo.getProductName() + " - " + matcher.getDisplayName());
	}

	/** One line that describes the window, for bug reports. */
	public String getSummary() {
		return getClass().getSimpleName() + " " + getWidth() + "x" + getHeight() + " state " + getExtendedState()
				+ (matcher == null ? "" : " project " + matcher.getDisplayName());
	}

	/** Opens the UML class diagram of the open project. */
	public void showClassDiagram() {
		if (matcher == null) {
			javax.swing.JOptionPane.showMessageDialog(this, "No project is open.", getTitle(),
					javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		CaretController.open(matcher, this);
	}

	// ---- look and feel

	public static UIManager.LookAndFeelInfo[] getLookAndFeels() {
		return UIManager.getInstalledLookAndFeels();
	}

	/** The class name of the look and feel in use. */
	public String getLookAndFeelName() {
		final LookAndFeel laf = UIManager.getLookAndFeel();
		return laf == null ? null : laf.getClass().getName();
	}

	/**
	 * Switches to the look and feel {@code className} and updates all windows; returns the new look and feel, or
	 * null when it could not be set (a message then tells why).
	 */
	public LookAndFeel applyLookAndFeel(final String className, final String name, final Component parent) {
		try {
			UIManager.setLookAndFeel(className);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
			javax.swing.JOptionPane.showMessageDialog(parent, name + ": " + e, getTitle(),
					javax.swing.JOptionPane.ERROR_MESSAGE);
			return null;
		}
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
		return UIManager.getLookAndFeel();
	}

	// ---- end

	/** Closes the window and ends the program. */
	void exit() {
		shutDown();
	}

	/** Ends the program, e.g. after an update was started. */
	public void shutDown() {
		dispose();
		current = null;
		System.exit(0);
	}
}
