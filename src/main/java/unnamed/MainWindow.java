package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import solsavo.tool.SolsaVoFrame;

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
		/** The root of the JDK's API documentation; null to look for it in the JDK. */
		String jdkDocRoot;
		/** Watches the files of the open project: a change on disk reloads the file views. */
		final FileWatcher watcher = new FileWatcher();
	}

	/** The main window, null before the start. */
	static MainWindow current;

	/**
	 * One instance for the whole program, which exists before any window is built.
	 */
	static final Settings settings = new Settings();

	/** Where the text of the messages console goes; the console puts itself here when it is made. */
	static OutputSink.Target messages = (text, charset, flags) -> System.out.print(text);

	/** Writes text to the messages console (compiler and tool output, launch logs). */
	public static void append(final String text, final int flags) {
		// Until buildLayout sets the console target, the text goes to standard output.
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

	/** The split between the left part (Browse panel, projects) and the center panel. */
	JSplitPane splitPane;

	/** The split between the desktop and the lower part (messages, Run I/O, debugger). */
	JSplitPane firstSplit;

	/** The split of the left part: its tabs above, and below them room for a panel that is docked there. */
	JSplitPane secondSplit;

	/** Where {@link #splitPane} was added to the content pane, and its orientation then. */
	Object constraints;
	int orientation;

	/** The project tree and its scroll pane. */
	JTree tree;
	JScrollPane scrollPane;

	/** The project tree as the open project's listener updates it. */
	final ProjectTreeView view = new ProjectTreeView(this);

	/** The class diagram opened last, which follows its project's files; null before one is opened. */
	CaretController listener;

	/** The listeners of the open project's file set: the project tree, and the file watcher with the diagram. */
	final ChangeListener2[] projectListeners = { new WindowProjectListener(this), new WindowEventHandler(this) };

	/** Pattern for links in messages, compiled on first use. */
	Pattern compiledPattern;

	/** The pattern whose runs of matching lines the Run I/O marks, or null; while it is set its links are not followed. */
	String activeSearch;

	/**
	 * The link of an address in the text of a text panel (the Run I/O is number 0): its scheme and the rest joined
	 * as a URI, which a click on it opens; null when they make none.
	 */
	String formatReplacement(final String scheme, final String address, final int index) {
		try {
			return new java.net.URI(scheme + "://" + address).toString();
		} catch (java.net.URISyntaxException e) {
			return null;
		}
	}

	/** Marks in the Run I/O the runs of lines that match a regular expression, its links not followed; empty: the links. */
	void markRunLines(final String regex) {
		try {
			// Compiled only to check the syntax; the stored value is the regex text. An empty
			// regex clears the search.
			activeSearch = regex.isEmpty() ? null : Pattern.compile(regex).pattern();
		} catch (java.util.regex.PatternSyntaxException e) {
			// On a bad pattern, the earlier search and its marks stay.
			Dialogs.showWarning(this, e.getMessage());
			return;
		}
		if (activeSearch != null) {
			runPanel.findMatchingLines(activeSearch);
		} else {
			// An empty list of ranges removes all marks.
			runPanel.getEditor().setLineRanges(new ArrayList<>());
		}
	}

	/** Whether a reload of the file views is pending. */
	boolean flagged;

	/** Whether a refresh waits for the next activation of the window. */
	boolean deferRefresh;

	/** The paths of the files just added to the open project, which the project tree selects. */
	final Set<String> nameFilter = new LinkedHashSet<>();

	/** The component that owns dialogs opened for files (the window itself unless a dialog is up). */
	Component ownerComponent = this;

	MainWindow(final GraphicsConfiguration gc, final String fbInitDir) {
		super(gc, ImageKind.G, null);
		// Set before anything else is built, so the static accessors reach this window while the
		// constructor still runs.
		current = this;
		// File documents open their windows through this window from now on.
		FileDocument.opener = this::openFileWindow;
		this.fbInitDir = fbInitDir;
		// Empty, never null, when there is no initial directory. getDefaultDirectory turns empty
		// into the working directory.
		this.directory = fbInitDir == null ? "" : fbInitDir;
		setTitle(VersionInfo.getProductName());
		// The frame never closes by itself; closing goes through AppWindowListener.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new AppWindowListener(this));
		CharsetDefaults.getInstance().addListener(new WindowProcessListener(this));
		// Must come before the visibility handler below, which uses the tabStrip made in
		// buildLayout.
		buildLayout();
		// the windows of tools get a tab in the strip over the desktop while they show
		SolsaVoFrame.setVisibilityHandler((shown, title, frame, handle) -> {
			if (shown) {
				tabStrip.addTab(handle);
			} else {
				tabStrip.removeTab(handle);
			}
		});
		HelperMenus.install(this);
		LanguageMenus.install(this);
		// the viewers' popup menus on the debugger's values, and their help
		ViewerSetup.initialize();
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
		tree = new FileTree(this, new DefaultMutableTreeNode(), "Projects");
		tree.setRootVisible(false);
		tree.setCellRenderer(new ProjectTreeCellRenderer(new ProjectSource(this)));
		scrollPane = new JScrollPane(tree);
		final TreeSizedPanel projectPanel = new TreeSizedPanel(this);
		projectPanel.setLayout(new BorderLayout());
		projectPanel.add(scrollPane, BorderLayout.CENTER);
		leftTabs = new JTabbedPane(SwingConstants.BOTTOM);
		// Set before the Browse panel is built.
		if (fbInitDir != null) {
			FileChooserPanel2.setDefaultDirectory(fbInitDir);
		}
		browsePanel = new FileChooserPanel2<>(new FileBrowserSupport());
		browsePanel.addListener(new FileDropListener2() {
			@Override
			public void selectionChanged(List<? extends File> files) {
				// With no file selected, the open project (or null) becomes the selection.
				selection = files.isEmpty() ? matcher : files.get(0);
			}

			@Override
			public void fileActivated(File file) {
				openPath(file.getPath(), true, false, 0);
			}

			@Override
			public void directoryChanged(File dir) {
				directory = dir.getPath();
			}

			@Override
			public void showPopup(List<File> files, Component component, int x, int y) {
				final JPopupMenu popup = new JPopupMenu();
				popup.add(new JMenuItem("Open")).addActionListener(e -> openFiles(files, false, 0));
				popup.add(new JMenuItem("Move to Trash")).addActionListener(e -> FileTrash.moveToTrash(files, component,
						MainWindow.this, new ProjectClosedListener(MainWindow.this, new boolean[1])));
				popup.show(component, x, y);
			}
		});
		leftTabs.addTab("Browse", browsePanel);
		leftTabs.addTab("Projects", projectPanel);

		// the desktop of windows, under the strip of tabs of the program's windows
		desktop = new FrameNavigatingDesktopPane(this);
		// A tab added to the strip is selected at once.
		tabStrip = new TabStrip(expandState, (tab, strip) -> {
			strip.addTab(tab);
			strip.selectTab(tab);
		});
		// The one strip is number 0, which dropOnStrip compares against.
		stripIndexes.put(tabStrip, 0);
		new DropTarget(tabStrip, new FileDropListener3(this, tabStrip));
		views = new DesktopViews();
		views.desktopPane = desktop;
		views.view = tabStrip;
		views.component = new JPanel(new BorderLayout());
		views.component.add(tabStrip, BorderLayout.NORTH);
		views.component.add(desktop, BorderLayout.CENTER);
		// files dropped on the desktop are opened
		new DropTarget(desktop, new FileDropListener(new DropFilesHandler(this)));

		lowerTabs = new ClosableTabbedPane(SwingConstants.BOTTOM, 1.0, 0.5);
		messagePanel = new ConsolePanel("Messages", "Messages", "Compiler and tool output");
		lowerTabs.addTab("Messages", messagePanel);
		MenuHost.register(messagePanel);
		runPanel = new ProcessPanel("", "Run I/O");
		runPanel.applySettings(new MatchReplacer(this, 0));
		lowerTabs.addTab("Run I/O", runPanel);
		MenuHost.register(runPanel);
		// Process output arrives on other threads, so the panel is written only on the event
		// thread. Run I/O comes to the front on each write.
		MenuHost.runOutput = (text, charset, flags) -> SwingUtilities.invokeLater(() -> {
			runPanel.insertText(text, flags);
			lowerTabs.setSelectedComponent(runPanel);
		});
		debugPanel = new MenuBuilder();
		lowerTabs.addTab("Debug", debugPanel);
		MenuHost.runStateListener = runPanel::setActive;
		// From here on, messages go to the console; writeMessage moves each write to the event
		// thread.
		messages = (text, charset, flags) -> writeMessage(text, charset, flags);

		firstSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, views.component, lowerTabs);
		// The desktop takes three quarters of any change in height.
		firstSplit.setResizeWeight(0.75);
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(firstSplit, BorderLayout.CENTER);
		final JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.add(statusLine, BorderLayout.CENTER);
		// the keys of the focused component, beside the status line
		statusBar.add(new KeyHintLabel(), BorderLayout.EAST);
		centerPanel.add(statusBar, BorderLayout.SOUTH);

		secondSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, leftTabs, null);
		// All change in height goes to the left tabs. The lower component stays null until a panel
		// is docked there.
		secondSplit.setResizeWeight(1.0);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, secondSplit, centerPanel);
		// The left part takes a fifth of any change in width.
		splitPane.setResizeWeight(0.2);

		toolBar = ToolBarFactory.createToggleGroup();
		// the toggles are square at the height of a tool bar button, which this button of no width has
		final ZeroWidthButton sizeRef = new ZeroWidthButton(this, "", "", IconFactory.getIcon(IconKey.RUN));
		toolBar.add(sizeRef);
		final IconToggleButton onTop = ToolBarFactory.createAlwaysOnTopToggle(sizeRef);
		onTop.addActionListener(e -> setAlwaysOnTopTracked(onTop.isSelected()));
		toolBar.add(onTop);
		fullHeightToggle = new LabeledToggleButton(this, IconFactory2.create(IconType.TAB_PANE_FULL_HEIGHT, 10),
				IconFactory2.create(IconType.TAB_PANE_NORMAL, 10), "Left tabs full height", "Lower tabs full width", sizeRef);
		// Selected at the start to match the layout built above, where splitPane holds the center
		// panel.
		fullHeightToggle.setSelected(true);
		fullHeightToggle.addActionListener(e -> setLeftTabsFullHeight(fullHeightToggle.isSelected()));
		toolBar.add(fullHeightToggle);
		openMaxToggle = new TooltipToggleButton(this, IconFactory2.create(IconType.OPEN_MAX, 10),
				IconFactory2.create(IconType.DONT_OPEN_MAX, 10), "Open windows maximized", "Open windows in normal size",
				sizeRef);
		openMaxToggle.setSelected(false);
		openMaxToggle.addActionListener(e -> openMaxToggle.setSelected(openMaxToggle.isSelected()));
		toolBar.add(openMaxToggle);
		verboseToggle = new InvertedLabeledToggleButton(this, IconFactory2.create(IconType.VERBOSE_MESSAGES, 10),
				IconFactory2.create(IconType.SHORT_MESSAGES, 10), "Verbose messages", "Short messages", sizeRef);
		verboseToggle.setSelected(false);
		verboseToggle.addActionListener(e -> verboseToggle.setSelected(verboseToggle.isSelected()));
		toolBar.add(verboseToggle);

		final Container content = getContentPane();
		content.setLayout(new OrientationLayout(this));
		content.add(toolBar, BorderLayout.NORTH);
		content.add(splitPane, BorderLayout.CENTER);

		setJMenuBar(buildMenuBar());
	}

	/**
	 * The tool bar's toggles: the left tabs at full height (else the lower tabs at full width); new windows
	 * maximized; verbose messages.
	 */
	IconToggleButton fullHeightToggle, openMaxToggle, verboseToggle;

	/** Whether the messages show the commands run in full (verbose), else their first words. */
	public static boolean isVerbose() {
		// False before the window is built.
		return current != null && current.verboseToggle.isSelected();
	}

	/**
	 * Lays out the left tabs beside the desktop and the lower tabs, at full height (the start), or beside the
	 * desktop alone with the lower tabs under both.
	 */
	void setLeftTabsFullHeight(final boolean full) {
		// Keeps the toggle in step when the layout is changed by a call, not by the toggle.
		fullHeightToggle.setSelected(full);
		final Container content = getContentPane();
		// Removes whichever part sits in the content pane now; the other one is nested inside it.
		// Setting each part into its new parent takes it out of the old one.
		content.remove(full ? centerPanel : splitPane);
		if (full) {
			firstSplit.setTopComponent(views.component);
			splitPane.setRightComponent(centerPanel);
		} else {
			splitPane.setRightComponent(views.component);
			firstSplit.setTopComponent(splitPane);
		}
		content.add(full ? splitPane : centerPanel, BorderLayout.CENTER);
		refreshLayout();
	}

	/** The desktop of windows with its tab strip. */
	DesktopViews views;
	TabStrip tabStrip;

	/** The number of each tab strip of a desktop (there is one, number 0), for files dropped on a strip. */
	final Map<TabStrip, Integer> stripIndexes = new HashMap<>();

	/** Opens the files dropped on the tab strip of desktop {@code index} (the one desktop is 0). */
	void dropOnStrip(final java.awt.dnd.DropTargetDropEvent e, final int index) {
		// Accepted before the files are read, since the drop data can be taken only after
		// acceptDrop.
		e.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);
		final List<File> files = FileDropListener.extractFiles(e);
		// Only the strip numbered as this window's strip opens the files. With the single strip,
		// that is index 0.
		if (files != null && index == stripIndexes.getOrDefault(tabStrip, 0)) {
			openFiles(files, false, 0);
		}
		// Reported as failed when no file list could be read.
		e.dropComplete(files != null);
	}

	/** The main tool bar. */
	ButtonToolBar toolBar;

	/** The menus: File (open a file, exit), Window (tab strip, lower panels), Settings (look and feel). */
	private JMenuBar buildMenuBar() {
		final JMenuBar bar = new JMenuBar();

		final MnemonicMenu fileMenu = new MnemonicMenu(65535, "File", 'F', null, false, getDefaultItems(),
				this::dispatchAction);
		// Save and Save As write the text of the selected file window
		fileMenu.insert(new ResizableMenuItem(65535, CMD_SAVE, (char) 0, null, java.awt.event.KeyEvent.VK_S,
				ComponentUtil.menuShortcutKeyMask, null), 2).addActionListener(this::dispatchAction);
		// Index 3 puts Save As after Save at 2. Both come after Open and Open Recent, and before
		// the separator and Exit of getDefaultItems.
		fileMenu.insert(new ResizableMenuItem(65535, CMD_SAVE_AS, (char) 0, null, java.awt.event.KeyEvent.VK_S,
				ComponentUtil.menuShortcutKeyMask | java.awt.event.InputEvent.SHIFT_DOWN_MASK, null), 3)
				.addActionListener(this::dispatchAction);
		bar.add(fileMenu);
		bar.add(MenuHost.createProjectMenu(this));
		bar.add(MenuHost.createBuildMenu(this));

		final MnemonicMenu windowMenu = new MnemonicMenu(65535, "Window", 'W', null, false);
		expandedItem = new JCheckBoxMenuItem("Expanded Window Tabs", expandState.isExpanded());
		expandedItem.addActionListener(e -> expandState.setExpanded(expandedItem.isSelected()));
		expandState.addListener(new SelectionSyncListener(this));
		windowMenu.add(expandedItem);
		// the left tabs (Browse, Projects) shown or hidden
		final javax.swing.ButtonGroup leftTabsShown = new javax.swing.ButtonGroup();
		final MenuRadioItem showLeft = new MenuRadioItem(new ShowOnAction(true));
		final MenuRadioItem hideLeft = new MenuRadioItem(new ShowOffAction(false));
		showLeft.setText("Show Browse and Projects");
		hideLeft.setText("Hide Browse and Projects");
		// Grouped, so checking one item unchecks the other.
		leftTabsShown.add(showLeft);
		leftTabsShown.add(hideLeft);
		windowMenu.add(showLeft);
		windowMenu.add(hideLeft);
		windowMenu.addSeparator();
		MnemonicMenu.addItems(windowMenu, getWindowItems(), this::dispatchAction, false);
		final JMenuItem diagramItem = new JMenuItem("Class Diagram of the Project");
		diagramItem.addActionListener(e -> showClassDiagram());
		windowMenu.add(diagramItem);
		windowMenu.add(new JMenuItem("Window List...")).addActionListener(e -> showWindowList());
		windowMenu.add(new JMenuItem("Find / Replace...")).addActionListener(e -> new ControlPanel(this,
				getTypeSuffix(), new TextFinder(this::selectedText)).showDialogRelativeTo(this));
		windowMenu.add(new JMenuItem("Mark Lines in Run I/O...")).addActionListener(e -> {
			// Prefilled with the current pattern. Cancel gives null and changes nothing; an empty
			// answer clears the marks.
			final String regex = JOptionPane.showInputDialog(this, "Regular expression (empty: the links):", activeSearch);
			if (regex != null) {
				markRunLines(regex);
			}
		});
		bar.add(windowMenu);

		final MnemonicMenu settingsMenu = new MnemonicMenu(65535, "Settings", 'S', null, false);
		final MnemonicMenu lafMenu = new MnemonicMenu(65535, "Look and Feel", 'L', null, false);
		for (UIManager.LookAndFeelInfo laf : getLookAndFeels()) {
			final JMenuItem item = new JMenuItem(laf.getName());
			// Each item captures its own laf, so each applies its own look and feel.
			item.addActionListener(e -> applyLookAndFeel(laf.getClassName(), laf.getName(), this));
			lafMenu.add(item);
		}
		settingsMenu.add(lafMenu);
		final JCheckBoxMenuItem watchItem = new JCheckBoxMenuItem("Reload Project Files Changed on Disk", true);
		watchItem.addActionListener(e -> settings.watcher.setEnabled(watchItem.isSelected()));
		settingsMenu.add(watchItem);
		settingsMenu.add(new JMenuItem("Export Icons...")).addActionListener(e -> IconGenerator.showIconDialog());
		settingsMenu.add(new JMenuItem("Glyph Colours...")).addActionListener(e -> ImageHolder.showDialog(this));
		// focus aids: a window telling what has the focus, and a short mark where the focus goes
		final JCheckBoxMenuItem inspectorItem = new JCheckBoxMenuItem("Focus Inspector");
		// Made on first use and kept, so unchecking only deactivates it.
		inspectorItem.addActionListener(e -> (focusInspector != null ? focusInspector
				: (focusInspector = new FocusInspector(this))).setActive(inspectorItem.isSelected()));
		settingsMenu.add(inspectorItem);
		final JCheckBoxMenuItem focusTipItem = new JCheckBoxMenuItem("Show Focus Changes");
		focusTipItem.addActionListener(e -> FocusTooltip.setEnabled(focusTipItem.isSelected()));
		settingsMenu.add(focusTipItem);
		bar.add(settingsMenu);
		return bar;
	}

	/** The focus inspector of the Settings menu, made when first shown. */
	private FocusInspector focusInspector;

	// ---- commands of the menus, shared with the other windows

	/** Command names of the items of {@link #getDefaultItems()} and {@link #getWindowItems()}. */
	static final String CMD_OPEN = "Open File...", CMD_RECENT = "Open Recent", CMD_EXIT = "Exit",
			CMD_CASCADE = "Cascade Windows", CMD_MESSAGES = "Messages", CMD_RAISE = "Main Window";
	/** Command names of the items of the main window's File menu that act on the selected file window. */
	static final String CMD_SAVE = "Save", CMD_SAVE_AS = "Save As...";

	/** The items of the File menu, also shown by the viewer windows (menu item specifications). */
	public static Object[] getDefaultItems() {
		return new Object[] { CMD_OPEN + "~^O~", CMD_RECENT + "~~", null, CMD_EXIT + "~~" };
	}

	/** The items of the Window menu, also shown by the viewer windows. */
	public static Object[] getWindowItems() {
		return new Object[] { CMD_CASCADE + "~~", CMD_MESSAGES + "~~", CMD_RAISE + "~~" };
	}

	/** Runs the commands of the menus by name. */
	final class CommandDispatcher {
		/**
		 * Runs a command. {@code fromOtherWindow} tells that another window (a viewer window) passed it on, whose
		 * content is {@code context}; returns whether the command is known.
		 */
		boolean handleCommand(final String command, final boolean fromOtherWindow, final String context) {
			// An unknown name is written to the messages, with the context when there is one, and
			// returns false.
			switch (command) {
			case CMD_OPEN -> chooseAndOpenFile();
			case CMD_RECENT -> {
				final List<FileEntry3> entries = new ArrayList<>();
				// Rebuilt on each use from recentFiles, so the order is newest first.
				recentFiles.forEach(f -> entries.add(new FileEntry3(f, f.isDirectory(), f.isHidden())));
				// No chooser opens when there are no recent files.
				final FileEntry3 chosen = entries.isEmpty() ? null : ListChooser2.chooseItem(entries, true, MainWindow.this);
				if (chosen != null) {
					openRecent(chosen.file());
				}
			}
			case CMD_SAVE -> {
				final FileDocument doc = getSelectedFile() == null ? null : FileDocument.forFile(getSelectedFile());
				// Nothing happens without a selected file window, or without a document for it.
				if (doc != null) {
					doc.autoSave();
				}
			}
			case CMD_SAVE_AS -> MenuHost.saveAs(MainWindow.this);
			case CMD_EXIT -> confirmClose();
			case CMD_CASCADE -> cascadeWindows();
			case CMD_MESSAGES -> lowerTabs.setSelectedComponent(messagePanel);
			case CMD_RAISE -> raise(MainWindow.this);
			default -> {
				append(command + ": no such command" + (context == null ? "" : " (" + context + ")") + ".\n", 0);
				return false;
			}
			}
			// Messages asked for from a viewer window also raises the main window, where the tab
			// is.
			if (fromOtherWindow && command.equals(CMD_MESSAGES)) {
				raise(MainWindow.this);
			}
			return true;
		}
	}

	final CommandDispatcher commandHandler = new CommandDispatcher();

	/** Runs a command of a menu shown in another window; {@code container} is that window's content. */
	public static void dispatchCommand(final String command, final Container container, final boolean fromMenu) {
		if (current != null) {
			// A command counts as coming from another window unless its container is this content
			// pane; a null container counts as another window, with no context.
			current.commandHandler.handleCommand(command, container != current.getContentPane(),
					container == null ? null : container.getName());
		}
	}

	/** Runs the command of an action event (a menu item, or an action a panel did not handle). */
	public void dispatchAction(final ActionEvent event) {
		commandHandler.handleCommand(event.getActionCommand(), false, null);
	}

	/** Runs the command of an action event of the messages console. */
	public void handleAction(final ActionEvent event) {
		dispatchAction(event);
	}

	/** Asks for a file and opens it (a project as the open project); it joins the recent files. */
	void chooseAndOpenFile() {
		final JFileChooser chooser = new JFileChooser(getDefaultDirectory());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// report and addRecent are on: a failure shows a dialog, and an opened file joins the
			// recent files.
			openFile(chooser.getSelectedFile(), this, true, false, true, true, false);
		}
	}

	/** The popup of the window list, or null before it is first shown. */
	javax.swing.JDialog popup;

	/** The files whose windows the window list shows. */
	private javax.swing.JList<File> windowList;

	/**
	 * Shows the list of the file windows in a popup: selecting a file brings its window to the front; a double
	 * click also closes the popup unless its pin keeps it up.
	 */
	void showWindowList() {
		// Only one window list at a time; an earlier one is disposed.
		if (popup != null) {
			popup.dispose();
		}
		// A sorted snapshot of the files open now. Windows opened later do not appear in it.
		final File[] windowFiles = fileWindows.keySet().toArray(new File[0]);
		java.util.Arrays.sort(windowFiles, FileNameComparator.getInstance());
		windowList = new javax.swing.JList<>(windowFiles);
		windowList.addListSelectionListener(e -> {
			// Skips the adjusting events while the mouse drags, and files whose window has closed
			// since the list was made.
			if (!e.getValueIsAdjusting() && isSelectableIndex(windowList.getSelectedIndex())) {
				openFileWindow(windowList.getSelectedValue(), 0);
			}
		});
		final ToggleIconButton stayUp = new ToggleIconButton("Close after a double click", "Stay up",
				IconFactory.getIcon(IconKey.PIN), IconFactory.getIcon(IconKey.PIN_OFF), "Stay up", false);
		windowList.addMouseListener(new DoubleClickListener2(this, windowList, stayUp));
		popup = new javax.swing.JDialog(this, "Windows");
		popup.add(stayUp, BorderLayout.NORTH);
		popup.add(new JScrollPane(windowList), BorderLayout.CENTER);
		popup.pack();
		popup.setLocationRelativeTo(this);
		popup.setVisible(true);
	}

	/** Whether an index of the window list names a file whose window is still open. */
	boolean isSelectableIndex(final int index) {
		// The range is checked because the list model is fixed when the popup opens.
		return index >= 0 && index < windowList.getModel().getSize()
				&& fileWindows.containsKey(windowList.getModel().getElementAt(index));
	}

	/** Places the windows of the desktop one below the other, each a little to the right. */
	void cascadeWindows() {
		int offset = 0;
		for (JInternalFrame frame : desktop.getAllFrames()) {
			// Iconified windows keep their place and do not advance the offset.
			if (!frame.isIcon()) {
				frame.setLocation(offset, offset);
				frame.toFront();
				// For example, the third window that is not iconified goes to (48, 48).
				offset += 24;
			}
		}
	}

	/** The messages console. */
	ConsolePanel messagePanel;

	/** The panel of the messages console. */
	public JPanel getMessagePanel() {
		return messagePanel;
	}

	/** Appends text to the messages console, on the event thread. */
	private void writeMessage(final String text, final java.nio.charset.Charset charset, final int flags) {
		// Calls from other threads are posted to the event thread; the console is written only
		// there.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> writeMessage(text, charset, flags));
			return;
		}
		messagePanel.writeString(text, charset, flags);
	}

	/** Shows (on) or hides (off) the left part of the window: the Browse and Projects tabs. */
	public static void setFlag(final boolean on) {
		if (current != null) {
			// Hides the whole left split. resetToPreferredSizes then places the divider anew for
			// the space that is left.
			current.secondSplit.setVisible(on);
			current.splitPane.resetToPreferredSizes();
		}
	}

	/** The panel that holds the desktop and the lower part. */
	public JPanel getCenterPanel() {
		return centerPanel;
	}

	// ---- tool plug-ins

	/** The context of tool actions started from the menus: the selected file window's, else the open project's. */
	public solsavo.tool.ActionContext getActiveContext() {
		final MenuHost host = getSelectedFile() == null ? null : MenuHost.forFile(getSelectedFile());
		if (host != null) {
			return host.getActionContext();
		}
		// Without a file window, the context is that of the open project (possibly null), with the
		// default charset and this program's class path.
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
		// Only the first showing places the dividers. Later showing and hiding keep where the user
		// put them.
		final boolean first = b && !dividersPlaced;
		super.setVisible(b);
		visible = b;
		if (first) {
			// once laid out: the desktop gets two thirds of the height, the left tabs all of theirs
			dividersPlaced = true;
			// The heights are read now, after showing has laid out the splits. For example, a
			// firstSplit 600 px high gives 400 for the desktop.
			SwingUtilities.invokeLater(new DividerUpdateTask(this, firstSplit.getHeight() * 2 / 3,
					secondSplit.getHeight()));
		}
	}

	/** Whether the split dividers got their first places. */
	private boolean dividersPlaced;

	/** Lays out the window again after a part was shown or hidden. */
	public void refreshLayout() {
		getRootPane().revalidate();
	}

	/** Brings the window to the front, restoring it when iconified. */
	public static void raise(final MainWindow window) {
		// Clears only the iconified bit, so a maximized window comes back maximized.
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
		// The folder of the open project comes first. A project file with no parent falls back to
		// the stored directory.
		if (matcher != null && matcher.getFile() != null && matcher.getFile().getParentFile() != null) {
			return matcher.getFile().getParentFile().getPath();
		}
		return directory;
	}

	/** The default directory for file dialogs. */
	public File getDefaultDirectory() {
		final String dir = getDirectory();
		// Empty means the working directory.
		return dir.isEmpty() ? new File(System.getProperty("user.dir")) : new File(dir);
	}

	public ContentMatcher getProject() {
		return matcher;
	}

	/** The file of the selected window of the desktop, or null. */
	public File getSelectedFile() {
		final JInternalFrame selected = desktop == null ? null : desktop.getSelectedFrame();
		// Matched by identity. A selected frame that is no file window, or no selected frame,
		// gives null.
		for (Map.Entry<File, JInternalFrame> e : fileWindows.entrySet()) {
			if (e.getValue() == selected) {
				return e.getKey();
			}
		}
		return null;
	}

	/** Closes a project that was removed elsewhere: it is no longer one of the open projects. */
	public void unregister(final ContentMatcher project) {
		// Forgotten even when it is not the open project; only the open project also clears the
		// view.
		ContentMatcher.forget(project);
		if (matcher == project) {
			// Must run while matcher still names the project, because listenTo removes the
			// listeners from matcher.
			listenTo(null);
			matcher = null;
			selection = null;
			rebuildProjectTree();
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
		listener = CaretController.open(matcher, this);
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
			// On failure, the look and feel in use stays and no window is updated.
			UIManager.setLookAndFeel(className);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
			javax.swing.JOptionPane.showMessageDialog(parent, name + ": " + e, getTitle(),
					javax.swing.JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Every window of the program, dialogs and tool windows included, not just this frame.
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
		// Daemon, so reading standard input never keeps the program from ending.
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
		if (current != null) {
			// Posted to the event thread, since the launcher's commands arrive on the reader
			// thread.
			SwingUtilities.invokeLater(() -> fireAction(current.debugPanel.getResumeAction(), current.debugPanel));
		}
	}

	/** Steps the debugged program over one line. */
	static void handleNext() {
		if (current != null) {
			SwingUtilities.invokeLater(() -> fireAction(current.debugPanel.getStepOverAction(), current.debugPanel));
		}
	}

	/** Performs an action as its menu item or button would, when it is enabled. */
	private static void fireAction(final Action action, final Object source) {
		// A disabled action is skipped without a message.
		if (!action.isEnabled()) {
			return;
		}
		final Object command = action.getValue(Action.ACTION_COMMAND_KEY);
		// The event carries the action's command, or its name when it has none, as a menu item
		// would send.
		action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
				String.valueOf(command != null ? command : action.getValue(Action.NAME))));
	}

	/**
	 * Opens a file at a line (counted from 1; 0 or less for none) in a window of the desktop, or brings its window
	 * to the front when it is open. The mode is the launcher's: ' ' plain, others as the launcher gives them.
	 * A file named without a line is made when it is missing, and its window pops up ({@link ProcessStarter}).
	 */
	public void openFile(final String path, final int line, final char mode) {
		// With a line, the file window opens at it; without one, ProcessStarter handles the path.
		SwingUtilities.invokeLater(line > 0 ? () -> openFileWindow(new File(path), line)
				: new ProcessStarter(path, 0, 0, true, 0L, 0));
	}

	/** The windows of the open files, by file. */
	private final Map<File, JInternalFrame> fileWindows = new HashMap<>();

	/** Shows a file in a window of the desktop, with the caret at a line (from 1; 0 or less for none). */
	JInternalFrame openFileWindow(final File file, final int line) {
		// Keyed by absolute file, so a relative and an absolute path to the same place share one
		// window.
		final File key = file.getAbsoluteFile();
		JInternalFrame frame = fileWindows.get(key);
		JTextArea text;
		if (frame == null) {
			text = new JTextArea();
			try {
				// Read in the charset MenuHost gives the file. On failure, the problem goes to the
				// messages and no window opens.
				text.setText(Files.readString(key.toPath(), MenuHost.getCharset(key)));
			} catch (IOException | RuntimeException e) {
				append(key.getPath() + ": " + e.getMessage() + "\n", 0);
				return null;
			}
			final JTextArea edited = text;
			// Added after the first setText, so reading the file does not count as an edit.
			text.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					// Any insert or removal sets the mark, including the ones setText causes when
					// the text is read again.
					edited.putClientProperty(CHANGED, Boolean.TRUE);
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					edited.putClientProperty(CHANGED, Boolean.TRUE);
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					// attributes only
				}
			});
			frame = new JInternalFrame(key.getName(), true, true, true, true);
			frame.setToolTipText(key.getPath());
			// The text is kept on the frame, where reload, confirmClose and selectedText find it.
			frame.putClientProperty(JTextArea.class, text);
			final JScrollPane textPane = new JScrollPane(text);
			final MenuHost host = FileDocument.register(key, text, frame, MenuHost.getCharset(key)).attachHost();
			frame.getContentPane().add(host.attachView(text, textPane));
			frame.getContentPane().add(fileToolBar(host), BorderLayout.NORTH);
			// New windows step by 20 px, starting over after ten: with 11 open, the next goes to
			// (20, 20). The size is two thirds of the desktop, but at least 300 by 200.
			frame.setBounds(20 * (fileWindows.size() % 10), 20 * (fileWindows.size() % 10),
					Math.max(300, desktop.getWidth() * 2 / 3), Math.max(200, desktop.getHeight() * 2 / 3));
			frame.addInternalFrameListener(new InternalFrameAdapter() {
				@Override
				public void internalFrameClosed(InternalFrameEvent e) {
					// The entry goes when the window closes, so the next open builds a new window.
					fileWindows.remove(key);
				}
			});
			fileWindows.put(key, frame);
			desktop.add(frame);
			frame.setVisible(true);
			try {
				// Maximized or not as the tool bar toggle says; a veto keeps the bounds set above.
				frame.setMaximum(openMaxToggle.isSelected());
			} catch (PropertyVetoException e) {
				// stays in its size
			}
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
			// Restored from an icon and selected, whether the window is new or was already open.
			frame.setIcon(false);
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// stays as it is
		}
		frame.toFront();
		text.requestFocusInWindow();
		return frame;
	}

	/** The tool bar of a file window: Run, and the buttons of the tool plug-ins, which act on the window's file. */
	private ButtonToolBar fileToolBar(final MenuHost host) {
		final ButtonToolBar bar = ToolBarFactory.createToggleGroup();
		bar.add(new RunAction(host, "Run", IconKey.RUN, 0, 0, "Run", "Run the file of this window"));
		// Saves the file of this window's host, whichever window is selected.
		bar.addButtons(new javax.swing.AbstractButton[] { new ActionButton2(CMD_SAVE, "Save the text of this window",
				IconFactory.getIcon(IconKey.SAVE), 0) }, e -> FileDocument.forFile(new File(host.getFileName())).autoSave());
		// the edits and moves of the view beside the text
		bar.add(new ParenEnclosureAction(host, "Enclose in Parentheses", null, 0, 0, "Parentheses",
				"Enclose the caret line of the view in parentheses"));
		bar.add(new BracesEnclosureAction(host, "Enclose in Braces", null, 0, 0, "Braces",
				"Enclose the caret line of the view in braces on lines of their own"));
		bar.add(new EnclosureMultiLineAction(host, "Enclose in Comment", null, 0, 0, "Comment",
				"Enclose the caret line of the view in a comment"));
		bar.add(new EditorJumpAction(host, "Jump to Match", null, 0, 0, "Jump",
				"Move the caret line of the view to the line of the matching brace"));
		bar.add(new EditorFlushAction(host, "Refresh View", null, 0, 0, "Refresh", "Lay out the text of the view again"));
		bar.add(new EditorSecondaryAction(host, "Hide Caret Line", null, 0, 0, "Hide",
				"Hide the caret line of the view until it moves"));
		bar.add(new StateAction(host.splitLayout, "Generate CSD", IconKey.GENERATE_CSD, 0, 0, "Generate CSD",
				"Show the text in the view with its Control Structure Diagram", false, false, ControlKind.CSD));
		bar.add(new StateAction(host.splitLayout, "Remove CSD", IconKey.REMOVE_CSD, 0, 0, "Remove CSD",
				"Show the text in the view without its diagram", false, false, ControlKind.NONE));
		final ContextProvider context = new ContextProvider(host);
		// A tool that fails to build its buttons is reported and skipped; the other tools still
		// get theirs.
		for (solsavo.Tool tool : getToolManager().getTools()) {
			try {
				final ToolMenuBuilder builder = new ToolMenuBuilder(tool, context);
				builder.applyConditions(context.getToolbarContext());
				builder.getToolbarItems().forEach(bar::add);
			} catch (ToolException e) {
				append(tool.getMenuName() + ": " + e.getMessage() + "\n", 0);
			}
		}
		return bar;
	}

	// ---- files and projects

	/** The main window (for callers that reach it as a source of arguments). */
	public static MainWindow mainWindow() {
		return current;
	}

	/** Whether a file is open in a window of the desktop. */
	public static boolean contains(final File file) {
		// Absolute file, as openFileWindow keys the map.
		return current != null && current.fileWindows.containsKey(file.getAbsoluteFile());
	}

	/** Whether a file can be opened: a readable file, or a project file. */
	public static boolean isOpenable(final File file) {
		return file != null && file.isFile() && file.canRead();
	}

	/** Updates the file views after files were changed outside the program (extracted, written by a tool). */
	public static void refresh() {
		if (current != null) {
			current.reload(false, true);
		}
	}

	/**
	 * Updates the project tree and the file windows from the files on disk: windows whose text was not changed are
	 * read again; with {@code all} the changed ones too. Unless {@code quiet}, files that cannot be read are
	 * reported in the messages.
	 */
	void reload(final boolean all, final boolean quiet) {
		// Posted to the event thread when called from another thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> reload(all, quiet));
			return;
		}
		// Cleared first, because the pending reload is done now.
		flagged = false;
		rebuildProjectTree();
		browsePanel.refresh();
		for (Map.Entry<File, JInternalFrame> entry : fileWindows.entrySet()) {
			final JTextArea text = (JTextArea) entry.getValue().getClientProperty(JTextArea.class);
			// Edited texts are kept unless all is set.
			if (!all && Boolean.TRUE.equals(text.getClientProperty(CHANGED))) {
				continue;
			}
			try {
				final int caret = text.getCaretPosition();
				text.setText(Files.readString(entry.getKey().toPath(), MenuHost.getCharset(entry.getKey())));
				// The caret keeps its offset, clamped to a shorter text.
				text.setCaretPosition(Math.min(caret, text.getDocument().getLength()));
				// Must come after setText, whose own document events set the mark.
				text.putClientProperty(CHANGED, Boolean.FALSE);
			} catch (IOException | RuntimeException e) {
				if (!quiet) {
					append(entry.getKey().getPath() + ": " + e.getMessage() + "\n", 0);
				}
			}
		}
	}

	/** Client property of a file window's text: whether it was edited since it was read. */
	private static final String CHANGED = "changed";

	/** Opens files dropped on the window or given by the launcher; projects are opened as projects. */
	public void openFiles(final List<? extends File> files, final boolean quiet, final int line) {
		for (File file : files) {
			// quiet turns reporting off: failures then go to the messages instead of a dialog.
			openPath(file.getPath(), !quiet, false, line);
		}
	}

	/**
	 * Opens a path: a project file as the project, another file in a window. Returns whether it was opened;
	 * with {@code report} a failure is shown to the user, else written to the messages.
	 */
	public boolean openPath(final String path, final boolean report, final boolean readOnly, final int line) {
		final File file = new File(path);
		// A project file that does not open as a project is tried as a plain file next.
		if (ContentMatcher.isProjectFile(file)) {
			final ContentMatcher project = ContentMatcher.openProject(file);
			if (project != null) {
				openProject(project, true, false);
				return true;
			}
		}
		if (!isOpenable(file)) {
			if (report) {
				Dialogs.showWarning(this, file.getPath() + ": not a readable file.");
			} else {
				append(file.getPath() + ": not a readable file.\n", 0);
			}
			return false;
		}
		if (DocumentFileFilter.stripSuffix(file.getName()) != null) {
			// a viewer canvas document opens in a canvas window, which follows the debug session
			return MenuOwner.open(getSession(), file, false, this, null, null, null, -1) != null;
		}
		final JInternalFrame frame = openFileWindow(file, line);
		// Read-only also locks a window that was already open for the file.
		if (frame != null && readOnly) {
			((JTextArea) frame.getClientProperty(JTextArea.class)).setEditable(false);
		}
		return frame != null;
	}

	/** Opens a file chosen in a dialog; returns whether it was opened. */
	public boolean openFile(final File file, final Component dialog, final boolean report, final boolean toFront,
			final boolean addRecent, final boolean select, final boolean readOnly) {
		final boolean opened = openPath(file.getPath(), report, readOnly, 0);
		if (opened && addRecent) {
			// Removed before it is added at the front, so each file appears once, newest first.
			recentFiles.remove(file.getAbsoluteFile());
			recentFiles.add(0, file.getAbsoluteFile());
		}
		if (opened && toFront) {
			raise(this);
		}
		return opened;
	}

	/** Opens a file that was just written (e.g. by the New Project wizard). */
	public boolean loadFile(final File file, final Component owner, final boolean report, final boolean toFront,
			final boolean addRecent, final boolean select, final boolean readOnly) {
		return openFile(file, owner, report, toFront, addRecent, select, readOnly);
	}

	/** Opens a file or project for a panel, e.g. the debugger's. */
	public boolean openDocument(final File file, final Component owner, final boolean report, final boolean toFront,
			final boolean addRecent, final boolean select, final boolean readOnly) {
		return openFile(file, owner, report, toFront, addRecent, select, readOnly);
	}

	/** Opens a file of the recent files list. */
	public void openRecent(final File file) {
		openFile(file, this, true, true, true, true, false);
	}

	/** The files opened last, newest first. */
	final List<File> recentFiles = new ArrayList<>();

	/** Makes a project the open one and shows its files in the project tree. */
	public void openProject(final ContentMatcher project, final boolean show, final boolean quiet) {
		// Must run before matcher changes, because listenTo takes the listeners off the current
		// matcher.
		listenTo(project);
		matcher = project;
		selection = project;
		// A project file with no parent keeps the earlier directory.
		directory = project.getFile().getParent() == null ? directory : project.getFile().getParent();
		rebuildProjectTree();
		updateTitle();
		if (show) {
			leftTabs.setSelectedIndex(leftTabs.indexOfTab("Projects"));
			// the project tree selects the project that opened
			SwingUtilities.invokeLater(new SelectPathTask(this, tree.getPathForRow(0)));
		}
		if (!quiet) {
			append("Project " + project.getDisplayName() + " opened.\n", 0);
		}
	}

	/** Moves the listeners of the project's file set from the open project to another one (null: none). */
	private void listenTo(final ContentMatcher project) {
		for (ChangeListener2 projectListener : projectListeners) {
			if (matcher != null) {
				matcher.removeChangeListener(projectListener);
			}
			if (project != null) {
				project.addChangeListener(projectListener);
			}
		}
	}

	/** Closes a project; with {@code save} its settings are written first. */
	public void closeProject(final ContentMatcher project, final boolean save, final boolean quiet) {
		if (save) {
			project.applyOptions(false, false, true, false);
		}
		// while a process of the project runs, the project is reset and unregistered when it ends
		if (MenuHost.chainAfterProcess(project, listener -> new PostExecCleanup(listener, project))) {
			if (!quiet) {
				append("Project " + project.getDisplayName() + " closes when its process ends.\n", 0);
			}
			return;
		}
		project.reset(false, false, false, false);
		unregister(project);
		if (!quiet) {
			append("Project " + project.getDisplayName() + " closed.\n", 0);
		}
	}

	/** The open project. */
	public ContentMatcher activeContent() {
		return matcher;
	}

	/** Shows the files of the open project in the tree. */
	void rebuildProjectTree() {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		if (matcher != null) {
			// The project node lists its files as children. With no project, the tree stays empty.
			root.add(new JTree.DynamicUtilTreeNode(matcher, matcher.getFiles().toArray()));
		}
		tree.setModel(new DefaultTreeModel(root));
		// Row 0 is the project node, opened to show its files.
		tree.expandRow(0);
	}

	/** The mode of the window. */
	public AppMode getMode() {
		return AppMode.WORKBENCH;
	}

	/** Whether the window is locked against changes of its layout (while a modal dialog is up). */
	public boolean isLocked() {
		return !isEnabled();
	}

	/** On activation, brings the file views up to date when a reload waits. */
	void updateState(final boolean active) {
		if (active && (flagged || deferRefresh)) {
			// reload clears flagged itself; the deferred mark is cleared here.
			deferRefresh = false;
			reload(false, true);
		}
	}

	/** A reload of the file views became due or was cancelled: done now when the window is active. */
	void updateState() {
		if (!flagged) {
			return;
		}
		// An inactive window waits, and updateState(true) reloads it on the next activation.
		if (windowActive) {
			reload(false, true);
		} else {
			deferRefresh = true;
		}
	}

	/** Asks before closing when file windows hold changes, then ends the program. */
	void confirmClose() {
		int changed = 0;
		for (JInternalFrame frame : fileWindows.values()) {
			final JTextArea text = (JTextArea) frame.getClientProperty(JTextArea.class);
			if (Boolean.TRUE.equals(text.getClientProperty(CHANGED))) {
				changed++;
			}
		}
		// No question when nothing is marked. Any answer but Yes, closing the dialog included,
		// cancels the exit.
		if (changed > 0 && JOptionPane.showConfirmDialog(this,
				changed + " file window(s) hold changes that are not saved. Exit anyway?", getTitle(),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		exit();
	}

	/** Applies changed global settings: the listeners of the settings (the file views among them) update. */
	public void applySettings() {
		CharsetDefaults.getInstance().fireChanged(-1);
	}

	/** The lower tab shown before the debugger panel was brought up, or null. */
	private Component tabBeforeDebug;

	/** Shows a panel (the debugger's) as a tab of the lower part and brings it to the front. */
	public void attachMenu(final JComponent panel) {
		// Added once; later calls only select it.
		if (lowerTabs.indexOfComponent(panel) < 0) {
			lowerTabs.addTab("Debug", panel);
		}
		// The tab to go back to is taken only when the panel is not already showing, so a repeated
		// call keeps the first one.
		if (lowerTabs.getSelectedComponent() != panel) {
			tabBeforeDebug = lowerTabs.getSelectedComponent();
			lowerTabs.setSelectedComponent(panel);
		}
		raise(this);
	}

	/**
	 * A debug session of the given kind (-1 for none) ended: the lower part shows again the tab it showed before
	 * the debugger panel came up.
	 */
	public static void restoreLevel(final int previousKind) {
		final MainWindow window = current;
		// Nothing is restored without a session kind or a remembered tab.
		if (window == null || previousKind < 0 || window.tabBeforeDebug == null) {
			return;
		}
		// The remembered tab may have been closed since.
		if (window.lowerTabs.indexOfComponent(window.tabBeforeDebug) >= 0) {
			window.lowerTabs.setSelectedComponent(window.tabBeforeDebug);
		}
		// Forgotten in any case, so the next session remembers afresh.
		window.tabBeforeDebug = null;
	}

	/** The path of the file of the selected window, which the viewer windows name their output after. */
	public String getTypeSuffix() {
		final File file = getSelectedFile();
		return file == null ? null : file.getPath();
	}

	/** A viewer window changed its title (the one its tab shows): the tabs of the windows are drawn again. */
	public void registerWindow(final String title, final Object window, final java.awt.Rectangle bounds) {
		tabStrip.refreshTabs();
		tabStrip.revalidate();
	}

	/** The internal frame of the next docked view after {@code source} in the tab strip (or before it), or null. */
	JInternalFrame findFrame(final FrameSource source, final boolean forward) {
		ButtonContent tab = source;
		// Steps tab by tab from source until one has a visible internal frame. It stops at null,
		// or when a tab's neighbor is that tab itself.
		for (ButtonContent next = tabStrip.neighborTab(tab, forward); next != null && next != tab;
				next = tabStrip.neighborTab(tab, forward)) {
			tab = next;
			if (next instanceof FrameSource view && view.internalFrame != null && view.internalFrame.isVisible()) {
				return view.internalFrame;
			}
		}
		return null;
	}

	/** The text of the selected file window, or null. */
	private JTextArea selectedText() {
		final JInternalFrame selected = desktop.getSelectedFrame();
		return selected == null ? null : (JTextArea) selected.getClientProperty(JTextArea.class);
	}

	/** Moves the caret of the selected file window a line up or down, or to the start. */
	public static void moveCaret(final CaretMove move) {
		final JTextArea text = current == null ? null : current.selectedText();
		if (text == null) {
			return;
		}
		try {
			final int line = text.getLineOfOffset(text.getCaretPosition());
			final int target = switch (move) {
			case UP -> Math.max(0, line - 1);
			case DOWN -> Math.min(text.getLineCount() - 1, line + 1);
			case ZERO -> 0;
			};
			text.setCaretPosition(text.getLineStartOffset(target));
		} catch (BadLocationException e) {
			// the caret stays
		}
	}

	/** A view asks for a caret move in the selected file window. */
	public static void setController(final CaretMove move) {
		moveCaret(move);
	}

	/** A view binds its caret control to the selected file window: the move is done there. */
	public static void bindCaret(final CaretMove move) {
		moveCaret(move);
	}

	/** Brings the window of a host's file up to date with the file. */
	public static void syncHost(final MenuHost host) {
		syncHost(host, 0, true);
	}

	/** Brings the window of a host's file up to date with the file when {@code refresh}; the kind is the host's. */
	public static void syncHost(final MenuHost host, final int kind, final boolean refresh) {
		if (current == null || !refresh) {
			return;
		}
		final File file = new File(host.getFileName());
		// Checked here and again on the event thread, where the window may have closed in the
		// meantime.
		if (current.fileWindows.containsKey(file)) {
			SwingUtilities.invokeLater(() -> {
				final JInternalFrame frame = current.fileWindows.get(file);
				if (frame != null) {
					final JTextArea text = (JTextArea) frame.getClientProperty(JTextArea.class);
					try {
						text.setText(Files.readString(file.toPath(), MenuHost.getCharset(file)));
						// Must come after setText, whose own document events set the mark.
						text.putClientProperty(CHANGED, Boolean.FALSE);
					} catch (IOException | RuntimeException e) {
						append(file.getPath() + ": " + e.getMessage() + "\n", 0);
					}
				}
			});
		}
	}

	/** The Browse panel. */
	FileChooserPanel2<List<Integer>> browsePanel;

	/** The Run I/O panel: the output of programs run, and their input. */
	ProcessPanel runPanel;

	/** The debugger panel. */
	MenuBuilder debugPanel;

	public MenuBuilder getMenuBuilder() {
		return debugPanel;
	}

	/** The user's links (a name and an address each), which the Help menus of the viewer windows list. */
	private PairEditor links;

	public PairEditor getMenuEvents() {
		// Made on first use and kept.
		if (links == null) {
			links = new PairEditor(new FileChooserDialog(), "Links", "The links of the Help menus.", "No links.",
					FileType.URI);
		}
		return links;
	}

	/** The debug session, or null. */
	public TreeSource getSession() {
		return debugPanel.getSession();
	}

	/**
	 * What a change made during the debug session touches: nothing without a session, the whole workbench while
	 * the debugged program is busy (calls must wait), else its interactions.
	 */
	public ChangeScope getChangeScope() {
		final TreeSource session = getSession();
		if (session == null) {
			return ChangeScope.NONE;
		}
		return session.isBusy() ? ChangeScope.WORKBENCH : ChangeScope.INTERACTIONS;
	}

	/** Runs a request against the debug session once the events in the queue are done. */
	public void post(final ActionRequest request) {
		// The session is looked up when the request runs, not when it is posted, since it may end
		// in between.
		SwingUtilities.invokeLater(() -> {
			final TreeSource session = getSession();
			if (session != null) {
				request.onComplete(session);
			} else {
				request.onRefresh();
			}
		});
	}

	/** Opens the global settings. */
	public void openSettings() {
		new PrintSettingsDialog(CharsetDefaults.getInstance(), this).setVisible(true);
	}

	/** Opens the global settings (from a text panel's menu). */
	public void openPreferences() {
		openSettings();
	}

	/**
	 * Prints the text of a panel: with the system's or Java's print dialog, as PostScript to a printer or to a
	 * file, or writes it as RTF to a file.
	 */
	public void print(final TextEditorPanel panel, final PrintFormat format) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Written and decoded in UTF-8 alike, so every character of the panel survives.
		panel.saveTo(bytes, StandardCharsets.UTF_8);
		final String text = bytes.toString(StandardCharsets.UTF_8);
		final JTextArea area = new JTextArea(text);
		// A 10 pt monospaced copy of the text is printed, not the panel itself.
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
		final MessageFormat header = new MessageFormat(panel.getLabel() == null ? "" : panel.getLabel());
		try {
			switch (format) {
			// With no attributes, the system's print dialog shows.
			case PRINT_NATIVE -> area.print(header, null, true, null, null, true);
			case PRINT_JAVA, PRINT_POSTSCRIPT -> {
				final PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
				// COMMON asks for Java's own print dialog instead of the system's.
				attributes.add(DialogTypeSelection.COMMON);
				area.print(header, null, true, null, attributes, true);
			}
			case PRINT_PS_FILE -> {
				final File file = chooseOutputFile(".ps");
				if (file == null) {
					return;
				}
				final StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
						.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
				// Only the first PostScript stream factory found is used; with none, a warning
				// shows.
				if (factories.length == 0) {
					Dialogs.showWarning(this, "No PostScript output is available.");
					return;
				}
				// The stream is closed even when printing throws.
				try (OutputStream out = new FileOutputStream(file)) {
					final DocPrintJob job = factories[0].getPrintService(out).createPrintJob();
					job.print(new SimpleDoc(area.getPrintable(header, null), DocFlavor.SERVICE_FORMATTED.PRINTABLE,
							null), new HashPrintRequestAttributeSet());
				}
			}
			case PRINT_RTF -> {
				final File file = chooseOutputFile(".rtf");
				if (file == null) {
					return;
				}
				final char[] chars = text.toCharArray();
				final StringBuilder rtf = RtfWriter.buildRtf(chars, new char[chars.length], chars.length,
						Font.MONOSPACED, 10, false, false, new CharClassifier(new Color[0], new int[0], Color.BLACK));
				// A character outside US-ASCII makes this throw an IOException, which is shown as
				// an error.
				Files.writeString(file.toPath(), rtf, StandardCharsets.US_ASCII);
			}
			}
		} catch (PrinterException | PrintException | IOException e) {
			// Some exceptions carry no message; their toString is shown instead.
			Dialogs.showError(this, e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/** Asks for a file to write, with the given extension; null when cancelled. */
	private File chooseOutputFile(final String extension) {
		final JFileChooser chooser = new JFileChooser(getDefaultDirectory());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		final File file = chooser.getSelectedFile();
		// A name with any dot stays as typed, so "notes.txt" gets no ".ps"; "out" becomes
		// "out.ps".
		return file.getName().contains(".") ? file : new File(file.getPath() + extension);
	}

	/** The tool plug-ins, loaded on first use. */
	private ToolRegistry2 toolManager;

	/** The registry of the tool plug-ins found in the plug-in folders; load problems go to the messages. */
	public ToolRegistry2 getToolManager() {
		if (toolManager == null) {
			toolManager = new ToolRegistry2(lines -> {
				for (String line : lines) {
					append(line + "\n", 0);
				}
			}, ToolsMenu.pluginLocations());
		}
		return toolManager;
	}

	// ---- status and help

	/** The status line under the desktop. */
	private final JLabel statusLine = new JLabel(" ");

	/** Shows a message in the status line, with an icon when given; the flags are unused (0). */
	public static void showMessage(final String message, final Icon icon, final int flags) {
		if (current == null) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			// A space rather than empty text keeps the label's height.
			current.statusLine.setText(message.isEmpty() ? " " : message);
			current.statusLine.setIcon(icon);
		});
	}

	/** Shows a title text in the status line. */
	public static void open(final String title, final Icon icon, final int flags) {
		showMessage(title, icon, flags);
	}

	/**
	 * Opens the help page {@code topic} (a path in the documentation directory) in the browser; when it cannot be
	 * shown, tells the user (a dialog on {@code parent} with {@code report}, else the messages).
	 */
	public static void showHelp(final String topic, final Component parent, final boolean report) {
		final File docDir = ProjectDirs.getDocDir();
		final File page = docDir == null ? null : new File(docDir, topic);
		String problem = null;
		// A missing page, missing browser support and a failed browse each give one problem text.
		if (page == null || !page.exists()) {
			problem = "No help page " + topic + ".";
		} else if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			problem = "No browser to show " + page + ".";
		} else {
			try {
				Desktop.getDesktop().browse(page.toURI());
			} catch (IOException | RuntimeException e) {
				problem = page + ": " + e.getMessage();
			}
		}
		if (problem != null) {
			if (report) {
				Dialogs.showWarning(parent, problem);
			} else {
				append(problem + "\n", 0);
			}
		}
	}

	/** Shows the help of a panel (its help button). */
	public static void registerPanel(final String topic, final Component panel, final boolean report) {
		showHelp(topic, panel, report);
	}

	/** The root of the JDK's API documentation, or null when the JDK has none. */
	public String getJdkDocRoot() {
		if (settings.jdkDocRoot != null) {
			return settings.jdkDocRoot;
		}
		final File api = new File(System.getProperty("java.home"), "docs/api");
		// The docs/api folder under java.home, as a file URI; null when it is absent.
		return api.isDirectory() ? api.toURI().toString() : null;
	}

	/**
	 * The link to the source of a class (its dotted name) among the settings' source files, or null when
	 * none holds it; with exact, only a file at the class's package path counts, else one of its simple name.
	 */
	public static java.net.URI resolveSource(final ApplicationSettings settings, final boolean exact,
			final String className, final String member) {
		final String path = className.replace('.', '/') + ".java";
		// For example, a.b.C gives the path a/b/C.java and the simple name C.java.
		final String simple = path.substring(path.lastIndexOf('/') + 1);
		for (final File f : settings.sourceFiles(1)) {
			final String p = f.getAbsolutePath().replace(File.separatorChar, '/');
			// The leading slash keeps /xa/b/C.java from matching a/b/C.java. The first match in
			// the order of the source files wins.
			if (p.endsWith("/" + path) || (!exact && f.getName().equals(simple))) {
				return f.toURI();
			}
		}
		return null;
	}

	/** The base of documentation links (the JDK's API documentation). */
	public String getBaseUrl() {
		return getJdkDocRoot();
	}

	// ---- end

	/** Closes the window and ends the program. */
	void exit() {
		shutDown();
	}

	/** Ends the program, e.g. after an update was started. */
	public void shutDown() {
		// Null when the command reader was never started.
		if (commandReader != null) {
			commandReader.stop();
		}
		dispose();
		// Cleared so that the static accessors find no window while the program exits.
		current = null;
		System.exit(0);
	}
}
