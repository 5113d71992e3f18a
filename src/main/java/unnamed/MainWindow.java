package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The main frame of the application. There is one; {@link #current} holds it once it is built, and the static
 * accessors ({@link #getInstance()}, {@link #getFrame()}, ...) return it.
 */
public class MainWindow extends BaseFrame {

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
		super(gc, ImageKind.G, null);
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
		LanguageMenus.install(this);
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
		final TreeSizedPanel projectPanel = new TreeSizedPanel(this);
		projectPanel.setLayout(new BorderLayout());
		projectPanel.add(scrollPane, BorderLayout.CENTER);
		leftTabs = new JTabbedPane(SwingConstants.BOTTOM);
		leftTabs.addTab("Projects", projectPanel);

		// the desktop of windows, under the strip of tabs of the program's windows
		desktop = new LabeledDesktopPane();
		tabStrip = new TabStrip(expandState, (tab, strip) -> {
			strip.addTab(tab);
			strip.selectTab(tab);
		});
		views = new DesktopViews();
		views.desktopPane = desktop;
		views.view = tabStrip;
		views.component = new JPanel(new BorderLayout());
		views.component.add(tabStrip, BorderLayout.NORTH);
		views.component.add(desktop, BorderLayout.CENTER);

		lowerTabs = new JTabbedPane(SwingConstants.BOTTOM);
		messageArea = new JTextArea();
		messageArea.setEditable(false);
		messagePanel = new JPanel(new BorderLayout());
		messagePanel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
		lowerTabs.addTab("Messages", messagePanel);
		lowerTabs.addTab("Run I/O", MenuHost.createRunPanel());
		MenuHost.register(messageArea);
		messages = (text, charset, flags) -> writeMessage(text);

		firstSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, views.component, lowerTabs);
		firstSplit.setResizeWeight(0.75);
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(firstSplit, BorderLayout.CENTER);

		secondSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, leftTabs, null);
		secondSplit.setResizeWeight(1.0);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, secondSplit, centerPanel);
		splitPane.setResizeWeight(0.2);

		toolBar = ToolBarFactory.createToggleGroup();
		final IconToggleButton onTop = ToolBarFactory.createAlwaysOnTopToggle(this);
		onTop.addActionListener(e -> setAlwaysOnTopTracked(onTop.isSelected()));
		toolBar.add(onTop);

		final Container content = getContentPane();
		content.setLayout(new OrientationLayout(this));
		content.add(toolBar, BorderLayout.NORTH);
		content.add(splitPane, BorderLayout.CENTER);

		setJMenuBar(buildMenuBar());
	}

	/** The desktop of windows with its tab strip. */
	DesktopViews views;
	TabStrip tabStrip;

	/** The main tool bar. */
	ButtonToolBar toolBar;

	/** The menus: File (open a file, exit), Window (tab strip, lower panels), Settings (look and feel). */
	private JMenuBar buildMenuBar() {
		final JMenuBar bar = new JMenuBar();

		final MnemonicMenu fileMenu = new MnemonicMenu(65535, "File", 'F', null, false);
		final JMenuItem openItem = new JMenuItem("Open...");
		openItem.addActionListener(e -> chooseAndOpenFile());
		fileMenu.add(openItem);
		fileMenu.addSeparator();
		final JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(e -> exit());
		fileMenu.add(exitItem);
		bar.add(fileMenu);
		bar.add(MenuHost.createProjectMenu(this));
		bar.add(MenuHost.createBuildMenu(this));

		final MnemonicMenu windowMenu = new MnemonicMenu(65535, "Window", 'W', null, false);
		expandedItem = new JCheckBoxMenuItem("Expanded Window Tabs", expandState.isExpanded());
		expandedItem.addActionListener(e -> expandState.setExpanded(expandedItem.isSelected()));
		expandState.addListener(new SelectionSyncListener(this));
		windowMenu.add(expandedItem);
		windowMenu.addSeparator();
		final JMenuItem cascadeItem = new JMenuItem("Cascade");
		cascadeItem.addActionListener(e -> cascadeWindows());
		windowMenu.add(cascadeItem);
		final JMenuItem diagramItem = new JMenuItem("Class Diagram of the Project");
		diagramItem.addActionListener(e -> showClassDiagram());
		windowMenu.add(diagramItem);
		bar.add(windowMenu);

		final MnemonicMenu settingsMenu = new MnemonicMenu(65535, "Settings", 'S', null, false);
		final MnemonicMenu lafMenu = new MnemonicMenu(65535, "Look and Feel", 'L', null, false);
		for (UIManager.LookAndFeelInfo laf : getLookAndFeels()) {
			final JMenuItem item = new JMenuItem(laf.getName());
			item.addActionListener(e -> applyLookAndFeel(laf.getClassName(), laf.getName(), this));
			lafMenu.add(item);
		}
		settingsMenu.add(lafMenu);
		settingsMenu.add(new JMenuItem("Export Icons...")).addActionListener(e -> IconGenerator.showIconDialog());
		settingsMenu.add(new JMenuItem("Glyph Colours...")).addActionListener(e -> ImageHolder.showDialog(this));
		bar.add(settingsMenu);
		return bar;
	}

	/** Asks for a file and opens it in a window of the desktop. */
	void chooseAndOpenFile() {
		final JFileChooser chooser = new JFileChooser(getDefaultDirectory());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			openFileWindow(chooser.getSelectedFile(), 0);
		}
	}

	/** Places the windows of the desktop one below the other, each a little to the right. */
	void cascadeWindows() {
		int offset = 0;
		for (JInternalFrame frame : desktop.getAllFrames()) {
			if (!frame.isIcon()) {
				frame.setLocation(offset, offset);
				frame.toFront();
				offset += 24;
			}
		}
	}

	/** The messages console and the panel that shows it. */
	JTextArea messageArea;
	JPanel messagePanel;

	/** The panel of the messages console. */
	public JPanel getMessagePanel() {
		return messagePanel;
	}

	/** Appends text to the messages console, on the event thread. */
	private void writeMessage(final String text) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> writeMessage(text));
			return;
		}
		messageArea.append(text);
		messageArea.setCaretPosition(messageArea.getDocument().getLength());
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

	/** Makes a project the open one (the activate and quiet flags of the callers are not needed here). */
	public void openProject(final ContentMatcher project, final boolean activate, final boolean quiet) {
		matcher = project;
		updateTitle();
	}

	/** Closes the open project when it is this one. */
	public void closeProject(final ContentMatcher project, final boolean activate, final boolean quiet) {
		unregister(project);
	}

	/** The file of the selected window of the desktop, or null. */
	public File getSelectedFile() {
		final JInternalFrame selected = desktop == null ? null : desktop.getSelectedFrame();
		for (Map.Entry<File, JInternalFrame> e : fileWindows.entrySet()) {
			if (e.getValue() == selected) {
				return e.getKey();
			}
		}
		return null;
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

	// ---- launcher commands (standard input)

	/** Reads the launcher's commands from standard input. */
	private CommandReader commandReader;

	/** Starts reading the launcher's commands from standard input. */
	void startCommandReader() {
		commandReader = new CommandReader(new AppListener(this));
		final Thread thread = new Thread(commandReader, "launcher commands");
		thread.setDaemon(true);
		thread.start();
		commandReader.setEnabled(true);
	}

	/** Ends the program being debugged or run. */
	public static void handleStop() {
		AppController.instance().stopDebugging();
	}

	/** Lets the debugged program go on. */
	static void handleResume() {
		append("resume: no program is being debugged.\n", 0);
	}

	/** Steps the debugged program over one line. */
	static void handleNext() {
		append("next: no program is being debugged.\n", 0);
	}

	/**
	 * Opens a file at a line (counted from 1; 0 or less for none) in a window of the desktop, or brings its window
	 * to the front when it is open. The mode is the launcher's: ' ' plain, others as the launcher gives them.
	 */
	public void openFile(final String path, final int line, final char mode) {
		SwingUtilities.invokeLater(() -> openFileWindow(new File(path), line));
	}

	/** The windows of the open files, by file. */
	private final Map<File, JInternalFrame> fileWindows = new HashMap<>();

	/** Shows a file in a window of the desktop, with the caret at a line (from 1; 0 or less for none). */
	JInternalFrame openFileWindow(final File file, final int line) {
		final File key = file.getAbsoluteFile();
		JInternalFrame frame = fileWindows.get(key);
		JTextArea text;
		if (frame == null) {
			text = new JTextArea();
			try {
				text.setText(Files.readString(key.toPath(), MenuHost.getCharset(key)));
			} catch (IOException | RuntimeException e) {
				append(key.getPath() + ": " + e.getMessage() + "\n", 0);
				return null;
			}
			frame = new JInternalFrame(key.getName(), true, true, true, true);
			frame.setToolTipText(key.getPath());
			frame.putClientProperty(JTextArea.class, text);
			frame.getContentPane().add(new JScrollPane(text));
			frame.setBounds(20 * (fileWindows.size() % 10), 20 * (fileWindows.size() % 10),
					Math.max(300, desktop.getWidth() * 2 / 3), Math.max(200, desktop.getHeight() * 2 / 3));
			frame.addInternalFrameListener(new InternalFrameAdapter() {
				@Override
				public void internalFrameClosed(InternalFrameEvent e) {
					fileWindows.remove(key);
				}
			});
			fileWindows.put(key, frame);
			desktop.add(frame);
			frame.setVisible(true);
		}
		text = (JTextArea) frame.getClientProperty(JTextArea.class);
		if (line > 0) {
			try {
				text.setCaretPosition(text.getLineStartOffset(Math.min(line, text.getLineCount()) - 1));
			} catch (BadLocationException e) {
				// the caret stays
			}
		}
		try {
			frame.setIcon(false);
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// stays as it is
		}
		frame.toFront();
		text.requestFocusInWindow();
		return frame;
	}

	// ---- end

	/** Closes the window and ends the program. */
	void exit() {
		shutDown();
	}

	/** Ends the program, e.g. after an update was started. */
	public void shutDown() {
		if (commandReader != null) {
			commandReader.stop();
		}
		dispose();
		current = null;
		System.exit(0);
	}
}
