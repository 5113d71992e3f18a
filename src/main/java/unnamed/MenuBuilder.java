/*
 * Builds a debugger panel around one debug session (a TreeSource) and owns the actions that drive
 * it. The panel is a vertical split with a ThreadTreeView on top, a PageListView below it, and
 * tabbed views under that. setSession is the hub: it moves the listeners from the old session to
 * the new one, points every view at the new session, resets the four flag words and replays the
 * stored toggle settings onto it. Session events are moved onto the Swing event thread and update
 * those flag words. refreshActionStates then ORs the words and enables each registered action
 * whose mask shares no bit with the result. Menu commands come back through onAction, and static
 * helpers locate and open the project that belongs to a file.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultButtonModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.BNSplitPane;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * Panel that hosts the debugger views and the actions that drive a debug session.
 * Manages one session at a time.
 */
public class MenuBuilder extends JPanel implements ResultCallback {

    // ── Action keys ────────────────────────────────────────────────────────
    private static final String MASK_KEY;
    /**
     * These keys, and MASK_KEY above, are final but assigned only at the end of the static
     * initializer, after the string table is built. KEY_ACTION_NAME is used both as a property key
     * and as the value stored under it, which marks the per-menu action copies that unbindMenu and
     * unbindActions look for.
     */
    private static final String KEY_ACTION_VALUE;
    private static final String KEY_ACTION_NAME;
    private static final String TOOLBAR_GROUP;

    // ── State masks: bit flags for action availability ─────────────────────
    private static final int MASK_SESSION = 1;
    /**
     * Each bit, when set in the combined flags, disables every registered action whose mask
     * includes it. MASK_SESSION really means "no session": setSession stores it in baseFlags only
     * when the session is null.
     */
    private static final int MASK_SUSPENDED = 2;
    private static final int MASK_STOPPED = 4;
    /**
     * Never stored in a flag word; refreshActionStates adds it while detached is true.
     */
    private static final int MASK_STEPPING = 8;
    private static final int MASK_VIEWING = 16;
    private static final int MASK_BREAK = 32;
    /**
     * Derived in refreshActionStates when a session exists and MASK_STOPPED is set in modeFlags.
     */
    private static final int MASK_NOT_RUNNING = 64;
    private static final int MASK_BUSY = 128;
    /**
     * Stored in contextFlags when a new session reports no changes. Only stepSizeAction is built
     * with this mask.
     */
    private static final int MASK_STEP_DISABLED = 256;
    /**
     * Derived in refreshActionStates when neither the no-session bit nor MASK_BUSY is set. It
     * disables runInCanvasAction, whose mask is 512.
     */
    private static final int MASK_LOCKED = 512;

    // ── Static resources ───────────────────────────────────────────────────
    /** Space-separated list of the supported types, each followed by '*'. */
    static final String SUPPORTED_TYPES;
    /**
     * Filled by the static initializer with one entry per package prefix, then replaced by an
     * unmodifiable view that getSupportedTypes hands out.
     */
    private static List<String> fileExtensions;

    // ── Layout components ──────────────────────────────────────────────────
    private final JSplitPane outerSplit;
    /**
     * Split between the PageListView wrapper and the tabbed views. Its divider is placed the first
     * time the panel is shown.
     */
    private final JSplitPane innerSplit;

    /**
     * Holds a canvas from viewHost. setAutoStep and setAutoResume keep it visible only while at
     * least one of those two modes is on.
     */
    private final GridBagPanel overlayPanel;

    // ── Debug panels ───────────────────────────────────────────────────────
    private final ClickHandler breakpointPanel;
    private final TreeListPanel variablePanel;

    private final ThreadView threadPanel;
    private final ThreadTreeView callStackPanel;
    /**
     * Each view below receives the session in setSession, including null when a session ends.
     */
    private final PageListView sourcePanel;
    /** The watched expressions with their values. */
    private final ExpressionPanel watchPanel;

    // ── Runtime state ──────────────────────────────────────────────────────
    /** Active debug session (null when no session). */
    TreeSource session;

    /**
     * While true, refreshActionStates adds MASK_STEPPING. setSession sets it back to false on
     * every change, with or without a session.
     */
    private boolean detached;

    // ── Event listeners (debug session callbacks) ──────────────────────────
    private final transient DebugListener stateListener = new DebugEventHandler(this);
    /**
     * The event source is read on the calling thread, then compared on the event thread with the
     * session current at that moment. Events from a session replaced in between are dropped.
     */
    private final transient ValueListener breakpointListener = event -> {
        EventSource source = event.getSource();
        SwingUtilities.invokeLater(() -> {
            if (source != session) return;
            onToggleChanged(event);
        });
    };
    /**
     * Same thread hop and stale-session check as above, for selection events that rewrite
     * modeFlags.
     */
    private final transient ChangeListener3 threadListener = event -> {
        EventSource source = event.getSource();
        SwingUtilities.invokeLater(() -> {
            if (source != session) return;
            onSelectionChanged(event);
        });
    };
    /**
     * Same thread hop and stale-session check, for layout events that choose between MASK_VIEWING
     * and MASK_BREAK.
     */
    private final transient PlayerListener frameListener = event -> {
        EventSource source = event.getSource();
        SwingUtilities.invokeLater(() -> {
            if (source != session) return;
            onLayoutChange(event);
        });
    };

    // ── Control panel (toolbar + file chooser) ─────────────────────────────
    private final JPanel controlPanel;

    // ── Configuration & flags ──────────────────────────────────────────────
    private final EditableComboBox fileChooser;

    /** Settings dialog — lazy-initialized on first use. */
    private SettingsDialog settingsDialog;

    // ── Debug settings ─────────────────────────────────────────────────────
    DebugMode debugMode = DebugMode.DEFAULT;
    /**
     * Start values. setDebugMode and setSafetyLevel change them and mirror the labels into the
     * settings dialog.
     */
    SafetyLevel safetyLevel = SafetyLevel.SAFE;
    /**
     * The constructor fills runArgs and sourceArgs with two separate lists tokenized from
     * SUPPORTED_TYPES.
     */
    List<String> runArgs;
    List<String> sourceArgs;

    // ── Session toggles ───────────────────────────────────────────────────
    boolean ignoreTransient;
    /**
     * The toggles below live on the panel, not the session, so setSession can replay them onto
     * every new session.
     */
    private boolean spoolEnabled;
    private boolean stepSizeEnabled;
    private boolean autoStepActive;
    /** True until the panel is first shown (divider placement). */
    private boolean firstShow;
    private boolean stepBreakActive;
    private boolean autoResumeActive;

    /**
     * Null until the first addDebugListener call, and set back to null by clearListeners.
     * refreshSession does nothing while this list is non-empty.
     */
    private List<ListItem> listeners;
    /**
     * Source of the zoom that is passed to session.configure and session.addRow. The constructor
     * forwards its level changes to the session, but only while one is set.
     */
    private final SliderOwner viewHost;

    // ── Action state bitmasks (see MASK_* constants at top) ────────────────
    private int baseFlags;
    /**
     * Holds MASK_SUSPENDED, MASK_STOPPED and MASK_BUSY, which selection and toggle events rewrite.
     */
    private int modeFlags;
    /**
     * Either 16 (MASK_VIEWING) or 32 (MASK_BREAK), as chosen by onLayoutChange. Play has bit 16 in
     * its mask and pause has bit 32, so each value disables one of the two.
     */
    private int displayFlags;
    /**
     * MASK_STEP_DISABLED while the current session reports no changes, otherwise 0.
     */
    private int contextFlags;

    // ── Text dialog ────────────────────────────────────────────────────────
    /** Lazy-initialized text dialog. */
    private JDialog helpDialog;
    private JTextArea helpText;
    private JScrollPane helpScroll;

    // ── Menu and action registries ────────────────────────────────────────
    /** Debug menus — shown only while a session is set. */
    private final Collection<MnemonicMenu> menus;
    /** Actions whose enabled state follows the bitmask flags. */
    private final Collection<Action> enableActions;
    /** Actions with a keyboard shortcut. */
    private final Collection<Action> keyActions;

    // ── Debug execution actions ────────────────────────────────────────────
    private final Action stepOverAction;
    private final AbstractCommandAction stepIntoAction;
    private final Action stepOutAction;
    private final Action forcedStepOverAction;
    private final AbstractCommandAction forcedStepIntoAction;
    private final Action forcedStepOutAction;
    private final Action runToCursorAction;
    private final AbstractCommandAction suspendAction;
    private final Action resumeAction;

    // ── Toggle actions ─────────────────────────────────────────────────────
    private final Action autoStepAction;
    private final Action stepBreakAction;
    private final Action autoResumeAction;
    private final Action stepSizeAction;
    private final Action spoolAction;
    // ── Other actions ──────────────────────────────────────────────────────
    private final Action detachAction;
    private final Action infoAction;
    /**
     * Mask 512: disabled while a session exists and is not busy.
     */
    private final AbstractCommandAction runInCanvasAction;

    /**
     * Mask 209 = 128+64+16+1, so play is disabled when busy, not running, viewing, or when there
     * is no session.
     */
    private final AbstractCommandAction playAction;
    /** Copies of the play action made for menus and toolbars. */
    private final Collection<Action> menuActions;
    private final Action canvasAction;
    private final AbstractCommandAction pauseAction;
    private final Action stopAction;
    private final Action closeAction;

    private final Action newInstanceAction;
    private final Action invokeAction;

    /**
     * 147 entries, built once in the static initializer. Every use refers to a fixed index.
     */
    private static final String[] stringTable;

    /**
     * Creates the panel with its toolbar, split panes, tabbed views and actions.
     */
    public MenuBuilder() {
        // JPanel(false) turns off double buffering. The two parseArguments calls fill runArgs and
        // sourceArgs from the same text.
        super(false);
        parseArguments(SUPPORTED_TYPES, false);
        parseArguments(SUPPORTED_TYPES, true);
        ignoreTransient = true;
        firstShow = true;

        viewHost = new SliderOwner();
        // Level changes that arrive while no session is set are dropped, not queued.
        viewHost.addListener(level -> {
            if (session != null) {
                session.setLevel(level);
            }
        });
        // These registries must exist before any action is built, because createStepAction and
        // createToggleAction add to them.
        menus = new HashSet<>();
        enableActions = new HashSet<>();
        keyActions = new HashSet<>();

        // ── Debug actions ──────────────────────────────────────────────────
        stepOverAction = createStepAction(
                stringTable[131], IconKey.STEP_OVER, KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK,
                stringTable[3], stringTable[0],
                2);
        stepIntoAction = createStepAction(
                stringTable[102], IconKey.STEP_IN, KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK,
                stringTable[61], stringTable[87],
                2);
        stepOutAction = createStepAction(
                stringTable[48], IconKey.STEP_OUT, KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK,
                stringTable[122], stringTable[56],
                2);
        forcedStepOverAction = createStepAction(
                stringTable[105], IconKey.FORCED_STEP_OVER, KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,
                stringTable[82], stringTable[14],
                2);
        forcedStepIntoAction = createStepAction(
                stringTable[109], IconKey.FORCED_STEP_IN, KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,
                stringTable[83], stringTable[79],
                2);
        forcedStepOutAction = createStepAction(
                stringTable[20], IconKey.FORCED_STEP_OUT, KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,
                stringTable[40], stringTable[132],
                2);
        runToCursorAction = createStepAction(
                stringTable[139], IconKey.RUN_TO_CURSOR, KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                stringTable[41], stringTable[39],
                2);
        // Suspend and resume carry mask 4, so they are disabled while MASK_STOPPED is set, for
        // example right after setSession.
        suspendAction = createStepAction(
                stringTable[95], IconKey.SUSPEND, KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                stringTable[57], stringTable[53],
                4);
        resumeAction = createStepAction(
                stringTable[138], IconKey.RESUME, KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                stringTable[60], stringTable[49],
                4);

        // Toggle actions
        autoStepAction = createToggleAction(stringTable[50], IconKey.AUTO_STEP_OFF, IconKey.AUTO_STEP, stringTable[63], stringTable[97], stringTable[24], false, 0);
        stepBreakAction = createToggleAction(stringTable[142], IconKey.STEP_BREAK_OFF, IconKey.STEP_BREAK, stringTable[36], stringTable[106], stringTable[65], stepBreakActive, 0);
        autoResumeAction = createToggleAction(stringTable[117], IconKey.AUTO_RESUME_OFF, IconKey.AUTO_RESUME, stringTable[22], stringTable[133], stringTable[51], autoResumeActive, 0);
        stepSizeAction = createToggleAction(stringTable[80], IconKey.STEP_SIZE_OFF, IconKey.STEP_SIZE, stringTable[129], stringTable[110], stringTable[111], false, 256);
        spoolAction = createToggleAction(stringTable[96], IconKey.SPOOL_OFF, IconKey.SPOOL, stringTable[135], stringTable[52], stringTable[125], false, 0);

        // Key code 0 keeps these out of keyActions. Mask 1 disables them while there is no
        // session.
        detachAction = createStepAction(stringTable[9], null, 0, 0, stringTable[92], stringTable[15], 1);
        infoAction = createStepAction(stringTable[28], IconKey.INFO, 0, 0, stringTable[103], stringTable[29], 1);

        // Bound to the platform shortcut modifier plus R, and play to the modifier plus G.
        runInCanvasAction = createStepAction(stringTable[114], IconKey.RUN_IN_CANVAS, KeyEvent.VK_R, ComponentUtil.SHORTCUT_MASK, stringTable[114], stringTable[126], 512);
        playAction = createStepAction(stringTable[11], IconKey.PLAY, KeyEvent.VK_G, ComponentUtil.SHORTCUT_MASK, stringTable[143], stringTable[32], 209);
        menuActions = new HashSet<>();
        // Mask 0 means the action is never added to enableActions, so refreshActionStates never
        // disables it.
        canvasAction = createStepAction(stringTable[30], IconKey.CANVAS, 0, 0, stringTable[89], stringTable[5], 0);
        // Mask 32 disables pause while displayFlags is 32, which is the value setSession and the
        // constructor start with.
        pauseAction = createStepAction(stringTable[4], IconKey.PAUSE, 0, 0, stringTable[134], stringTable[140], 32);
        stopAction = createStepAction(stringTable[10], IconKey.STOP, KeyEvent.VK_E, ComponentUtil.SHORTCUT_MASK, stringTable[66], stringTable[84], 1);
        closeAction = createStepAction(stringTable[69], null, 0, 0, stringTable[136], stringTable[13], 1);
        newInstanceAction = createStepAction(stringTable[35], IconKey.NEW_INSTANCE, 0, 0, stringTable[128], stringTable[54], 0);
        invokeAction = createStepAction(stringTable[90], IconKey.INVOKE, 0, 0, stringTable[91], stringTable[55], 0);

        setLayout(new BorderLayout());

        // Initial state
        displayFlags = 0x20;
        baseFlags = 1; // no session
        modeFlags = 6; // no selection

        // The actions above must exist before this call, because it sets their enabled state.
        refreshActionStates();

        // ── Debug toolbar ─────────────────────────────────────────────────
        add(buildActionPanel(false, null), stringTable[25]);

        // ── Layout: call stack view on top, then source view, then tabs ────
        outerSplit = new BNSplitPane(JSplitPane.VERTICAL_SPLIT);
        outerSplit.setOneTouchExpandable(true);

        // Call stack panel (top)
        callStackPanel = new ThreadTreeView();
        JScrollPane stackScroll = new JScrollPane(callStackPanel);
        // Zero preferred and minimum sizes let the split divider collapse this view completely.
        stackScroll.setPreferredSize(new Dimension(0, 0));
        stackScroll.setMinimumSize(new Dimension(0, 0));
        JPanel stackPanel = new JPanel(false);
        stackPanel.setLayout(new BorderLayout());
        JLabel stackLabel = new JLabel(stringTable[33]);
        stackLabel.setHorizontalAlignment(SwingConstants.CENTER);
        stackPanel.add(stackLabel, stringTable[2]);
        stackPanel.add(stackScroll, stringTable[67]);
        outerSplit.setTopComponent(stackPanel);

        // Inner: source panel (top) + tabbed panels (bottom)
        innerSplit = new BNSplitPane(JSplitPane.VERTICAL_SPLIT);
        innerSplit.setOneTouchExpandable(true);
        outerSplit.setBottomComponent(innerSplit);

        // Source code panel (top)
        sourcePanel = new PageListView();
        JPanel sourcePanelWrapper = new JPanel(false);
        sourcePanelWrapper.setLayout(new BorderLayout());
        JLabel sourceLabel = new JLabel(stringTable[26]);
        sourceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sourcePanelWrapper.add(sourceLabel, stringTable[2]);
        sourcePanelWrapper.add(sourcePanel.getComponent(), stringTable[85]);
        innerSplit.setTopComponent(sourcePanelWrapper);

        // Tabbed debug panel (bottom)
        JTabbedPane debugTabs = new JTabbedPane();

        // The ClickHandler sits in a scroll pane with zero sizes, like the tree view above, so its
        // tab can shrink freely.
        breakpointPanel = new ClickHandler(false, true, true, stringTable[81]);
        JScrollPane breakpointScroll = new JScrollPane(breakpointPanel);
        breakpointScroll.setPreferredSize(new Dimension(0, 0));
        breakpointScroll.setMinimumSize(new Dimension(0, 0));
        JPanel breakpointPanelWrapper = new JPanel(false);
        breakpointPanelWrapper.setLayout(new BorderLayout());
        breakpointPanelWrapper.add(breakpointScroll, stringTable[85]);
        debugTabs.addTab(stringTable[17], breakpointPanelWrapper);

        threadPanel = new ThreadView();
        debugTabs.addTab(stringTable[59], new JScrollPane(threadPanel));
        watchPanel = new ExpressionPanel();
        debugTabs.addTab("Watches", new JScrollPane(watchPanel));

        // Control panel: toolbar, variable tree and file chooser
        controlPanel = new JPanel(false);
        controlPanel.setLayout(new BorderLayout());

        // Holds the canvas, new-instance and invoke actions, which have mask 0 and are never
        // disabled here.
        ButtonToolBar controlToolbar = createToolbar();
        controlPanel.add(controlToolbar, stringTable[2]);

        variablePanel = new TreeListPanel();
        JScrollPane varScroll = new JScrollPane(variablePanel);
        varScroll.setPreferredSize(new Dimension(0, 0));
        varScroll.setMinimumSize(new Dimension(0, 0));
        controlPanel.add(varScroll, stringTable[85]);

        GridBagPanel chooserWrapper = new GridBagPanel();
        chooserWrapper.add(new TitleLabel(stringTable[75]), 1539);
        // The panel itself is passed as the ActionBar's owner, so chooser commands come back
        // through onAction.
        fileChooser = new ActionBar(this, true, stringTable[21]);
        chooserWrapper.add(fileChooser, 10);
        // The button shares closeAction, so it is enabled and disabled together with the menu
        // entries. It is not made a default button, so Enter does not press it.
        JButton closeBtn = new JButton(closeAction);
        closeBtn.setDefaultCapable(false);
        chooserWrapper.add(closeBtn, 129);
        controlPanel.add(chooserWrapper, stringTable[124]);
        // the variables of the selected frame come first among the tabs
        debugTabs.insertTab("Variables", null, controlPanel, null, 0);
        debugTabs.setSelectedIndex(0);

        innerSplit.setBottomComponent(debugTabs);

        JPanel wrapper = new JPanel(false);
        wrapper.setLayout(new BorderLayout());
        wrapper.add(outerSplit, stringTable[85]);

        this.overlayPanel = new GridBagPanel();
        // The canvas comes from viewHost like any other binding. The overlay stays hidden until
        // auto-step or auto-resume turns it on.
        this.overlayPanel.add(getCanvasPanel(), 1026);
        this.overlayPanel.clearConstraints();
        this.overlayPanel.setVisible(false);
        wrapper.add(this.overlayPanel, stringTable[2]);

        add(wrapper, stringTable[85]);
    }

    // ── Static utilities ───────────────────────────────────────────────────

    /** Resolves the main file of the project that belongs to the given file. */
    public static File findSourceFile(File outputFile) {
        // Returns null when the file has no parent, when the suffix cannot be stripped, or when no
        // strategy matches. The strategies are tried in order and the first hit wins.
        File parent = outputFile.getParentFile();
        if (parent == null) return null;

        String stripped = AppConstants.stripSuffix(outputFile.getName());
        if (stripped == null) return null;

        // Drop everything from the last '.'
        int dollarIndex = stripped.lastIndexOf('.');
        if (dollarIndex >= 0) stripped = stripped.substring(0, dollarIndex);

        // The first matcher whose main-file name exists in the directory wins, whatever the file's
        // own name is.
        for (ContentMatcher matcher : ContentMatcher.all()) {
            if (FileUtil.hasChild(parent, matcher.nameFor(ContentMatcher.MAIN_FILE))) {
                return matcher.mainFile();
            }
        }

        // listFiles returns null on an I/O error or when the parent is not a directory. That ends
        // the search with null.
        File[] siblings = parent.listFiles();
        if (siblings == null) return null;

        // Next, a sibling named after the stripped name plus the default project suffix is tried.
        String projectName = stripped + ContentMatcher.defaultSuffix();
        for (File child : siblings) {
            if (child.getName().equals(projectName)) {
                var matcher = ContentMatcher.fromFile(child);
                if (matcher != null) return matcher.mainFile();
            }
        }

        // Then a sibling whose name is the stripped name plus a fixed suffix from the string
        // table. That file itself is returned, not a project main file.
        String txtName = stripped + stringTable[44];
        for (File child : siblings) {
            if (child.getName().equals(txtName)) return child;
        }

        // Match project source files by name
        File matchedSource = null;
        // Last resort: open each project file in the directory and look for a source whose
        // prefixed name equals the stripped name. The first such project's main file is returned.
        for (File child : siblings) {
            if (ContentMatcher.isProjectFile(child)) {
                var matcher = ContentMatcher.fromFile(child);
                if (matcher == null) continue;

                for (File src : matcher.sourceFiles(1)) {
                    String prefix = FileUtil2.prefixedName(src, MenuHost.nameOf(src));
                    if (prefix.equals(stripped)) {
                        matchedSource = src;
                        break;
                    }
                }
                if (matchedSource != null) return matcher.mainFile();
            }
        }
        return null;
    }

    /**
     * Joins strings with spaces, after a fixed leading string.
     */
    private static String joinWords(Iterable<String> words) {
        // With words [x, y] the result is the leading table string, then " x y". Each word gets
        // one space in front of it, so there is never a trailing space.
        StringBuilder sb = new StringBuilder();
        sb.append(stringTable[31]);
        for (String word : words) {
            sb.append(" ").append(word);
        }
        return sb.toString();
    }

    // ── Public API ─────────────────────────────────────────────────────────

    /** Adds an item to the listener list. */
    public void addDebugListener(ListItem listener) {
        // The list is created lazily, so a null list means no items have been added since the last
        // clearListeners.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /** Returns true if the project can be closed; asks the user when it is the active one. */
    public boolean canCloseProject(Component parent, ContentMatcher matcher) {
        // Outside workbench mode, and for any project other than the active one, no question is
        // asked.
        if (MainWindow.current().getMode() != AppMode.WORKBENCH) return true;

        ContentMatcher active = MainWindow.current().activeContent();
        // Identity comparison: only the very same matcher instance counts as the active project.
        if (active == null || active != matcher) return true;

        // Show confirmation dialog
        int choice = Dialogs.showQuestion(
                parent, stringTable[94], stringTable[16],
                stringTable[6], stringTable[101]).code();
        // Choice 0 starts the pending items, closes the project and allows the close. Choice 1
        // allows it without those steps. Any other answer, such as dismissing the dialog, refuses.
        if (choice == 0) {
            clearListeners();
            AppController.instance().closeProject(false, false);
            return true;
        }
        return choice == 1;
    }

    /** Shows the settings dialog. */
    public void showSettings() {
        // The first call builds and packs the dialog. Later calls only re-centre it on the main
        // window and show it again.
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this, MainWindow.current());
            settingsDialog.pack();
        }
        settingsDialog.setLocationRelativeTo(MainWindow.current());
        settingsDialog.setVisible(true);
    }

    /** Refreshes the session layout when in workbench mode and no listeners are pending. */
    public void refreshSession() {
        // Returns quietly when not in workbench mode, when the main window is locked, while
        // listener items are pending, or when there is no session.
        if (MainWindow.current().getMode() != AppMode.WORKBENCH) return;
        if (MainWindow.current().isLocked()) return;
        if (listeners != null && !listeners.isEmpty()) return;
        if (session != null) session.refreshLayout();
    }

    /** Halts the session. */
    public void stopStepping(Component parent) {
        session.halt();
    }

    /** Notifies all listener items and clears the list. */
    private void clearListeners() {
        // Each item is started before the list is dropped, so the next addDebugListener call
        // begins a fresh list.
        if (listeners != null)
            for (ListItem item : listeners) {
                item.start();
            }
        listeners = null;
    }


    // ── Action creation ───────────────────────────────────────────────────

    /** Returns a copy of the action bound to the given key, or the action itself if there is none. */
    private Action createAction(AbstractCommandAction base, ActionKey shortcutAction) {
        // With a null key the shared base action is returned unchanged. Otherwise the copy is
        // marked with KEY_ACTION_NAME and registered, so unbindMenu and unbindActions can
        // recognise and release it.
        if (shortcutAction == null) return base;
        Action key = base.copy();
        key.putValue(KEY_ACTION_VALUE, shortcutAction);
        key.putValue(KEY_ACTION_NAME, KEY_ACTION_NAME);
        enableActions.add(key);
        return key;
    }

    /** Returns a copy of the action that uses the given button model. */
    private Action bindButtonModel(AbstractCommandAction base, DefaultButtonModel model) {
        // Each call makes a new copy that carries its own button model, so two toolbars never
        // share a pressed state.
        Action clone = base.copy();
        clone.putValue(AbstractCommandAction.extraKey, model);
        clone.putValue(stringTable[19], KEY_ACTION_NAME);
        enableActions.add(clone);
        return clone;
    }

    // ── Menu structure ────────────────────────────────────────────────

    /** Returns the run menu with run in canvas, play, pause and stop. */
    public MnemonicMenu createMenu(ActionKey action) {
        // The play copy is recorded in menuActions so setAutoStep can relabel it. Pause and stop
        // are shared directly.
        Action play = createAction(playAction, action);
        menuActions.add(play);

        return new MnemonicMenu(
                65535, stringTable[127], 'R', null, false,
                new Object[]{
                        createAction(runInCanvasAction, action),
                        play,
                        pauseAction,
                        stopAction
                }, null);
    }

    /** Builds and returns the toolbar actions for run operations. */
    public List<Action> createToolbarActions(ActionKey action) {
        // Same set as createMenu, except that pause is a copy with a delayed-press model; stop
        // stays the shared instance.
        List<Action> result = new ArrayList<>();
        result.add(createAction(runInCanvasAction, action));
        Action play = createAction(playAction, action);
        menuActions.add(play);
        result.add(play);
        result.add(bindButtonModel(pauseAction, createStepModel()));
        result.add(stopAction);
        return result;
    }

    /** Returns a new canvas panel. */
    public JPanel getCanvasPanel() {
        // Each call creates a new binding on viewHost. removeCanvas releases it again.
        return viewHost.newBinding();
    }

    /**
     * Creates an action with icon and keyboard accelerator.
     */
    private AbstractCommandAction createStepAction(String cmd, IconKey icon, int keyCode, int modifiers, String text, String tooltip, int bindMode) {
        // A non-zero bindMode is stored on the action and registers it in enableActions. A zero
        // key code keeps the action out of keyActions.
        AbstractCommandAction action = new MenuCommandAction(this, cmd, icon, keyCode, modifiers, text, tooltip);
        if (bindMode != 0) {
            action.putValue(stringTable[43], bindMode);
            enableActions.add(action);
        }
        if (keyCode != 0) {
            keyActions.add(action);
        }
        return action;
    }

    /**
     * Creates a checkbox action (toggle) with icons for its off and on states.
     */
    public final AbstractCommandAction createToggleAction(String cmd, IconKey toolbarIcon, IconKey menuIcon, String text, String displayText, String tooltip, boolean initialState, int bindMode) {
        // Toggles always get a null key code, so they are never added to keyActions.
        AbstractCommandAction action = new CheckboxCommandAction(this, cmd, toolbarIcon, menuIcon, text, displayText, tooltip, initialState, false);
        if (bindMode != 0) {
            action.putValue(MASK_KEY, bindMode);
            enableActions.add(action);
        }
        return action;
    }

    /**
     * Wires keyboard shortcuts for all registered actions into the component.
     */
    public void bindKeys(JComponent component) {
        // Uses WHEN_IN_FOCUSED_WINDOW, so the shortcuts fire from anywhere in the window
        // containing the component. Each action is mapped by its command key, and its keystroke is
        // read from a string-table property.
        InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = component.getActionMap();
        for (Action action : keyActions) {
            String key = (String) action.getValue(AbstractCommandAction.commandKey);
            inputMap.put((KeyStroke) action.getValue(stringTable[38]), key);
            actionMap.put(key, action);
        }
    }

    /** Builds the debug menu with the step, toggle and info actions. */
    public MnemonicMenu createDebugMenu(ActionKey action) {
        // The three forced step actions go into a nested submenu with no mnemonic.
        MnemonicMenu forcedMenu = new MnemonicMenu(
                65535, stringTable[1], '\0', null, false,
                new Object[]{forcedStepOverAction, forcedStepIntoAction, forcedStepOutAction}, null);
        MnemonicMenu debugMenu = new MnemonicMenu(
                65535, stringTable[71], 'D', null, false,
                new Object[]{
                        stepOverAction,
                        createAction(stepIntoAction, action),
                        stepOutAction,
                        forcedMenu,
                        runToCursorAction,
                        null,
                        suspendAction,
                        resumeAction,
                        null,
                        autoStepAction,
                        stepBreakAction,
                        autoResumeAction,
                        null,
                        stepSizeAction,
                        spoolAction,
                        null,
                        detachAction,
                        canvasAction,
                        infoAction
                }, null);
        // Menus built before any session exists start hidden. Tracking them in menus lets
        // setSession show and hide them later.
        if (session == null) debugMenu.setVisible(false);
        menus.add(debugMenu);
        return debugMenu;
    }

    /** Builds the debug toolbar actions (Step Over, Step Into, etc.). */
    public List<Action> buildToolbarActions(boolean canvasStandalone, ActionKey action) {
        // When canvasStandalone is false the canvas action leads the list and the info action ends
        // it. Null entries sit between the groups, which unbindActions skips.
        List<Action> toolbar = new ArrayList<>();
        if (!canvasStandalone) {
            toolbar.add(canvasAction);
        }
        toolbar.add(stepOverAction);
        toolbar.add(createAction(stepIntoAction, action));
        toolbar.add(stepOutAction);
        toolbar.add(runToCursorAction);
        toolbar.add(null);
        // Suspend gets its own copy with a delayed-press model, like pause in
        // createToolbarActions.
        toolbar.add(bindButtonModel(suspendAction, createStepModel()));
        toolbar.add(resumeAction);
        toolbar.add(null);
        toolbar.add(autoStepAction);
        toolbar.add(stepBreakAction);
        toolbar.add(autoResumeAction);
        toolbar.add(null);
        toolbar.add(stepSizeAction);
        toolbar.add(spoolAction);
        if (!canvasStandalone) {
            toolbar.add(null);
            toolbar.add(infoAction);
        }
        return toolbar;
    }

    /** Builds the toolbar of the control panel. */
    public ButtonToolBar createToolbar() {
        // The null entry sits between the canvas action and the two instance actions.
        ButtonToolBar buttonGroup = ToolBarFactory.createToggleGroup();
        buttonGroup.addItems(new Object[]{
                canvasAction,
                null,
                newInstanceAction,
                invokeAction
        });
        return buttonGroup;
    }

    // ── Accessors ─────────────────────────────────────────────

    public List<String> getSourceArgs() {
        return sourceArgs;
    }

    /** The resume and step-over actions, for the launcher's commands. */
    public Action getResumeAction() { return resumeAction; }

    public Action getStepOverAction() { return stepOverAction; }

    /**
     * Null while no session is set.
     */
    public TreeSource getSession() {
        return session;
    }

    public List<String> getRunArgs() {
        return runArgs;
    }

    public DebugMode getDebugMode() {
        return debugMode;
    }

    public SafetyLevel getSafetyLevel() {
        return safetyLevel;
    }

    /**
     * Code of the current mode, not the label that the settings dialog shows.
     */
    public String getDebugModeLabel() {
        return debugMode.getCode();
    }

    /** Control panel (toolbar + variable panel + file chooser). */
    public Component getControlPanel() {
        return controlPanel;
    }

    // ── Session event handlers ────────────────────────────────────────────

    /** Sets the view bits from the event's state. */
    public void onLayoutChange(FlaggedSourceEvent event) {
        // An enabled event selects 16 (MASK_VIEWING), which disables play. Otherwise 32
        // (MASK_BREAK) disables pause.
        displayFlags = event.isEnabled() ? 16 : 32;
        refreshActionStates();
    }

    /** Syncs the MASK_BUSY bit with the event's state. */
    public void onToggleChanged(FlaggedLabelEvent event) {
        // Only a real change flips the bit. If the event says enabled and MASK_BUSY is already
        // set, nothing is recomputed; otherwise the XOR toggles it.
        if (event.getEnabled() == ((modeFlags & MASK_BUSY) != 0)) return;
        modeFlags ^= MASK_BUSY;
        refreshActionStates();
    }

    /** Sets the mode bits from the selection. */
    public void onSelectionChanged(EntryCollectionEvent event) {
        // Events about anything other than the selection are ignored.
        if (event.getSettings() != Settings.SELECTION) return;
        ThreadSnapshot module = event.getMarker();
        // No marker gives 6 (suspended and stopped), which disables both step and suspend/resume.
        // A ThreadStatus gives 0, which enables both. Any other marker gives 2, which disables
        // stepping but enables suspend and resume.
        if (module == null) {
            modeFlags = MASK_SUSPENDED | MASK_STOPPED;
        } else if (module instanceof ThreadStatus) {
            modeFlags = 0;
        } else {
            modeFlags = MASK_SUSPENDED;
        }
        // The busy bit is re-derived from the event rather than kept, because modeFlags was just
        // overwritten.
        if (event.getActive()) modeFlags |= MASK_BUSY;
        refreshActionStates();
    }

    // ── ResultCallback implementation ─────────────────────────────────────

    @Override
    public void onResult(String query, String replacement, Component tree, int result) {
        // The int argument is not used.
        MenuHost.showResult(query, replacement, tree);
    }

    // ── Dialogs ───────────────────────────────────────────────────────────

    /** Shows the history dialog, unless the session kind does not allow it. */
    public void showSearchDialog(String title, String message, Component tree) {
        // The check uses kind 9 of the current session. With no session the dialog always opens.
        if (session != null && session.getKind() == 9) {
            Dialogs.showWarning(this, stringTable[47]);
            return;
        }
        new HistoryDialog(tree, title, message, this, null, null, 0);
    }

    /** Opens a source file. */
    public void openSourceFile(File file, Component parent) {
        // Passes the current session, which may be null, with defaults for every other option.
        MenuOwner.open(session, file, false, parent, null, null, null, -1);
    }

    /** Opens a file with the given flags and position. */
    public void openFileAt(File file, Component parent, int flags, String title, String message, int mask1, int mask2, int location) {
        MenuOwner.openWithFlags(session, file, parent, flags, title, message, mask1, mask2, location);
    }

    /** Releases the actions bound to the given menu. */
    public void addMenu(MnemonicMenu menu) {
        // Only releases the items' actions; the menu is not added to menus here.
        unbindMenu(menu);
    }

    /** Releases the actions bound to the given menu and stops tracking it. */
    public void removeMenu(MnemonicMenu menu) {
        // Removing it from menus stops setSession from toggling its visibility.
        unbindMenu(menu);
        menus.remove(menu);
    }

    /** Unbinds actions from a single menu. */
    private void unbindMenu(MnemonicMenu menu) {
        // Only JMenuItem children are handled. Marked copies are removed from both registries so
        // refreshActionStates and setAutoStep no longer touch them. Every action, marked or
        // shared, is then detached from its item.
        for (Component comp : menu.getMenuComponents()) {
            if (comp instanceof JMenuItem item) {
                Action action = item.getAction();
                if (action != null) {
                    if (KEY_ACTION_NAME.equals(action.getValue(KEY_ACTION_NAME))) {
                        enableActions.remove(action);
                        menuActions.remove(action);
                    }
                    action.putValue(KEY_ACTION_VALUE, null);
                    item.setAction(null);
                }
            }
        }
    }

    /** Removes a canvas from the panel. */
    public void removeCanvas(JComponent canvas) {
        // Only SliderPanel canvases are bindings of viewHost. Other components are ignored.
        if (canvas instanceof SliderPanel) {
            viewHost.removeBinding((SliderPanel) canvas);
        }
    }

    /** Unbinds the given actions. */
    public void unbindActions(Iterable<? extends Action> actions) {
        // Null entries, such as toolbar separators, are skipped. Marked copies leave both
        // registries, and a string-table property is cleared on every action.
        for (Action action : actions) {
            if (action == null) continue;
            if (KEY_ACTION_NAME.equals(action.getValue(KEY_ACTION_NAME))) {
                enableActions.remove(action);
                menuActions.remove(action);
            }
            action.putValue(stringTable[115], null);
        }
    }

    /** Removes an item from the listener list. */
    public void removeListener(ListItem item) {
        // When the last item is removed, refreshSession runs, because it was being held back while
        // items were pending.
        if (listeners == null) return;
        listeners.remove(item);
        if (listeners.isEmpty()) refreshSession();
    }

    /** Handles menu actions. Routes by command name. */
    public void onAction(String command, boolean enabled, String secondaryCommand) {
        // Branches that end in return are handled entirely by the panel. The others, plus any
        // unmatched command, fall through to session.addRow, and only when a session exists.
        // modifiers stays 0 on every path.
        String action = command;
        int modifiers = 0;
        String value = null;
        // Play turns auto-step on and is then forwarded under the table entry 61 name. commandOf
        // maps that name to STEP_INTO, and it also picks up secondaryCommand below.
        if (action.equals(stringTable[143])) {
            setAutoStep(true);
            action = stringTable[61];
        } else if (action.equals(stringTable[134])) {
            setAutoStep(false);
            return;
        } else if (action.equals(stringTable[36])) {
            setDebugPosition(enabled);
            return;
        } else if (action.equals(stringTable[66])) {
            setAutoStep(false);
            AppController.instance().stopDebugging();
            return;
        } else if (action.equals(stringTable[129])) {
            setStepSizeEnabled(enabled);
            return;
        } else if (action.equals(stringTable[64])) {
            setSpool(enabled);
            return;
        } else if (action.equals(stringTable[41])) {
            // Stores the found label and count on the session, then falls through so the same
            // command also reaches addRow. A missing label cancels both steps.
            LabelCount label = MenuHost.findLabel(session.isEnabled());
            if (label == null) return;
            session.setNamedInt(label.label(), label.count());
        } else if (action.equals(stringTable[8])) {
            // The text is read before commitEditorText, so the value typed by the user is the one
            // handed to the session.
            String text = fileChooser.getEditorText();
            fileChooser.commitEditorText();
            session.addNamedRef(text, controlPanel);
            return;
        } else if (action.equals(stringTable[63])) {
            setAutoStep(enabled);
            return;
        } else if (action.equals(stringTable[22])) {
            setAutoResume(enabled);
            return;
        } else if (action.equals(stringTable[93])) {
            showSearchDialog(stringTable[130], stringTable[58], this);
            return;
        } else if (action.equals(stringTable[104])) {
            showSearchDialog(stringTable[144], stringTable[145], this);
            return;
        } else if (action.equals(stringTable[7])) {
            showSearchDialog(stringTable[76], stringTable[70], this);
            return;
        } else if (action.equals(stringTable[103])) {
            registerPanel(this);
            return;
        } else if (action.equals(stringTable[116])) {
            // With a session, its kind is used. Without one, the user picks an index, and -1
            // (cancel) aborts before anything is shown.
            int level;
            if (session != null) {
                level = session.getKind();
            } else {
                level = ListChooser.chooseIndex(this);
                if (level == -1) return;
            }
            MenuOwner panel = new MenuOwner(session, null, null, null, null, null, null, null, null, level);
            panel.display(true);
        } else if (action.equals(stringTable[89])) {
            // Falls through afterwards, so the command is also forwarded when a session exists.
            MainWindow.current().attachMenu(this);
        }

        if (session == null) return;
        // Only this command name carries secondaryCommand to the session. For every other command
        // the value stays null.
        if (action.equals(stringTable[61])) value = secondaryCommand;
        session.addRow(action, null, this, modifiers, viewHost.getZoom(), 0, value);
    }

    /** Toggles auto-step mode. */
    public void setAutoStep(boolean active) {
        // A repeat call with the same value returns before touching the actions, the overlay or
        // the session.
        if (autoStepActive == active) return;
        autoStepActive = active;
        autoStepAction.putValue(stringTable[120], autoStepActive);
        // The shared play action and each of its menu copies are relabelled, so every menu and
        // toolbar shows the current auto-step state.
        playAction.putValue(stringTable[73], autoStepActive ? stringTable[86] : stringTable[121]);
        for (Action action : menuActions) {
            action.putValue(stringTable[146], autoStepActive ? stringTable[68] : stringTable[32]);
        }
        // The overlay depends on both auto modes, so turning one off keeps it visible while the
        // other is still on.
        overlayPanel.setVisible(autoStepActive || autoResumeActive);
        if (session != null) session.configure(autoStepActive, autoResumeActive, viewHost.getZoom());
    }

    /** Sets the detached flag and refreshes the action states. */
    public void setDetached(boolean detached) {
        // Recomputes immediately, because detached feeds MASK_STEPPING.
        this.detached = detached;
        refreshActionStates();
    }

    /** Sets the debug session. */
    public void setSession(TreeSource source) {
        // The previous session's kind is saved before the field is replaced. It is -1 when there
        // was none, and is passed to MainWindow.restoreLevel when the session ends.
        int previousRev = this.session == null ? -1 : this.session.getKind();
        if (this.session != null) {
            // Listeners are removed from the old session first, so it can no longer reach this
            // panel. The lambda listeners would also drop its events, because they compare against
            // the new session.
            this.session.removeStateListener(stateListener);
            this.session.removeTaskListener(threadListener);
            this.session.removePlayerListener(frameListener);
        }
        // Every view is repointed, even when the new session is the same object or null.
        session = source;
        callStackPanel.setContext(session);
        sourcePanel.setListener(session);
        breakpointPanel.setDebugger(session);
        variablePanel.setModel(session);
        threadPanel.setSource(session);
        watchPanel.setSource(session);
        canvasAction.putValue(stringTable[146], source == null ? stringTable[77] : stringTable[12]);
        // Resets to displayFlags 32 and modeFlags 6. With a session and no selection the flags
        // become 38, plus 512 (LOCKED) and 64 (NOT_RUNNING), which is 614. Steps, suspend, pause
        // and play are then disabled, while detach and stop (mask 1) are enabled.
        displayFlags = 32;
        modeFlags = MASK_SUSPENDED | MASK_STOPPED;
        baseFlags = (source == null) ? MASK_SESSION : 0;
        // MASK_STEP_DISABLED is set only when a session exists and reports no changes.
        contextFlags = (source != null && !source.hasChanges()) ? MASK_STEP_DISABLED : 0;
        refreshActionStates();
        for (MnemonicMenu menu : menus) {
            menu.setVisible(session != null);
        }
        if (settingsDialog != null)
            settingsDialog.setSessionActive(session != null);
        // Without a session, the ClickHandler gets an empty root, pending items are started and
        // cleared, and the previous level is restored.
        if (session == null) {
            breakpointPanel.setRootNodeSource(new NodeWrapper<>(null, null, true, true));
            clearListeners();
            MainWindow.restoreLevel(previousRev);
            setDetached(false);
        } else {
            // The listeners are added only after the ClickHandler has the new root. Each stored
            // toggle is then replayed, because a fresh session does not know the panel's settings.
            breakpointPanel.setRootNodeSource(new NodeWrapper<>(session.rootValue((DebugContext) null), null, true, true));
            session.addStateListener(stateListener);
            session.addValueListener(breakpointListener);
            session.addTaskListener(threadListener);
            session.addPlayerListener(frameListener);
            // Step size on means a delay of 1, off means 0.
            session.setDelay(stepSizeEnabled ? 1 : 0);
            session.setLocked(spoolEnabled);
            session.setDirty(stepBreakActive);
            session.configure(autoStepActive, autoResumeActive, viewHost.getZoom());
            session.setEnabledFlag(ignoreTransient);
            MenuHost.attachSession(session);
            setDetached(false);
            // Comes after the listeners are attached, so they are already in place during the
            // refresh.
            session.refreshAll();
        }
    }

    /** Sets the debug mode. */
    public void setDebugMode(DebugMode mode) {
        // The combo is updated only if the dialog and its combo exist. Otherwise the dialog reads
        // the field when it is created.
        debugMode = mode;
        if (settingsDialog != null && settingsDialog.modeCombo != null)
            settingsDialog.modeCombo.setSelectedItem(debugMode.getLabel());
    }

    /** Sets the safety level. */
    public void setSafetyLevel(SafetyLevel level) {
        safetyLevel = level;
        if (settingsDialog != null && settingsDialog.safetyCombo != null)
            settingsDialog.safetyCombo.setSelectedItem(safetyLevel.getLabel());
    }

    /** On the first showing, places the split pane dividers. */
    @Override
    public void setVisible(boolean visible) {
        // The dividers can only be placed once a showing has given the panes a size, so this runs
        // after super.setVisible.
        super.setVisible(visible);
        if (visible && firstShow) {
            firstShow = false;
            outerSplit.setDividerLocation(outerSplit.getMinimumDividerLocation());
            int innerPos = innerSplit.getMinimumDividerLocation();
            int innerMax = innerSplit.getMaximumDividerLocation();
            // The inner divider goes a quarter of the way from its minimum to its maximum. For
            // example, min 10 and max 410 give 10 + 400/4 = 110.
            innerSplit.setDividerLocation(innerPos + (innerMax - innerPos) / 4);
        }
    }

    /** Requests text from the session and shows it in a dialog. */
    public void registerPanel(JComponent canvasSource) {
        // Does nothing without a session. The session's output callback may run on any thread, so
        // showHelp is queued onto the event thread.
        if (session == null) return;
        session.setOutput(text ->
                SwingUtilities.invokeLater(() -> showHelp(text, canvasSource)));
    }

    /** Stops auto-step, and debugging when the busy bit is set. */
    public void stopAll() {
        // Auto-step is always switched off. Debugging is stopped only while MASK_BUSY is set in
        // modeFlags.
        setAutoStep(false);
        if ((modeFlags & MASK_BUSY) == 0) return;
        AppController.instance().stopDebugging();
    }

    /** Notifies all listener items to stop. */
    public void notifyHidden() {
        // Unlike clearListeners, this keeps the list, so the same items can be started later.
        if (listeners == null) return;
        for (ListItem item : listeners) {
            item.stop();
        }
    }

    /** Returns true if a session is set and busy. */
    final boolean hasPendingBreak() {
        // Null-guarded, so it is false while no session is set.
        return session != null && session.isBusy();
    }

    /**
     * This is the toolbar the constructor puts at the top of the panel, built with
     * canvasStandalone false.
     */
    private ButtonToolBar buildActionPanel(boolean canvasStandalone, ActionKey actionRef) {
        ButtonToolBar panel = ToolBarFactory.createToggleGroup();
        panel.addItemList(buildToolbarActions(canvasStandalone, actionRef));
        return panel;
    }

    /** Shows a warning and returns false unless the check passes. */
    private boolean checkPermission(String operation) {
        // Returns true silently when the probe class loads. Otherwise the warning includes the
        // operation name and the failure text.
        if (SourcePathUtils.isProbeClassLoadable()) return true;
        String raw = SourcePathUtils.getProbeFailureText();
        Dialogs.showWarning(this, stringTable[112] + operation + stringTable[23] + raw);
        return false;
    }

    /** Opens a file after looking up its project matcher. */
    static void openFile(File sourceFile, JComponent panel, ContentMatcher matcher, File outputFile, int line) {
        // Each failure shows a warning and returns. The cases are: null file, missing file, no
        // parent directory, a suffix that cannot be stripped, an unreadable directory, and no
        // strategy finding a match.
        if (sourceFile == null) {
            Dialogs.showWarning(panel, stringTable[45]);
            return;
        }
        if (!sourceFile.exists()) {
            Dialogs.showWarning(panel, stringTable[78]);
            return;
        }
        File parent = sourceFile.getParentFile();
        if (parent == null) {
            String path = sourceFile.getAbsolutePath();
            Dialogs.showWarning(panel, stringTable[118] + path + stringTable[27]);
            return;
        }

        // A known matcher opens directly, with the output file and line, and no directory search.
        if (matcher != null) {
            FileOpener.openFile(matcher, null, outputFile, line, panel, null,
                    EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null,
                    MenuHost.hasFlagsMode() ? 32 : 0);
            return;
        }

        // The warning for an unknown suffix includes both the path and a key from AppConstants.
        String stripped = AppConstants.stripSuffix(sourceFile.getName());
        if (stripped == null) {
            String path = sourceFile.getAbsolutePath();
            String key = AppConstants.getKeyC();
            Dialogs.showWarning(panel, stringTable[113] + path + stringTable[62] + key + stringTable[37]);
            return;
        }

        // Drop everything from the last '.'
        int dollarIdx = stripped.lastIndexOf('.');
        if (dollarIdx >= 0) stripped = stripped.substring(0, dollarIdx);

        // The first matcher with a marker file in the directory is used. Its matching source is
        // passed as the target, or null, so the project opens even when no source matches.
        for (ContentMatcher m : ContentMatcher.all()) {
            if (FileUtil.hasChild(parent, m.nameFor(104))) {
                File target = null;
                for (File src : m.sourceFiles(1)) {
                    String prefixed = FileUtil2.prefixedName(src, MenuHost.nameOf(src));
                    if (prefixed.equals(stripped)) {
                        target = src;
                        break;
                    }
                }
                FileOpener.openFile(m, null, target, line, panel, null,
                        EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null,
                        MenuHost.hasFlagsMode() ? 32 : 0);
                return;
            }
        }

        // Unlike findSourceFile, an unreadable directory here produces a warning instead of
        // silently returning null.
        File[] children = parent.listFiles();
        if (children == null) {
            String path = parent.getAbsolutePath();
            Dialogs.showWarning(panel, stringTable[108] + path + stringTable[119]);
            return;
        }

        // Indexes the directory by file name so each candidate name below is one lookup.
        Map<String, File> childMap = Arrays.stream(children)
                .collect(Collectors.toMap(File::getName, f -> f));
        // A sibling project named after the stripped name is opened as a document first. The run
        // starts only if that open succeeds and the project yields a matcher.
        File project = childMap.get(stripped + ContentMatcher.defaultSuffix());
        if (project != null) {
            if (!MainWindow.current().openDocument(project, panel, true, true, true, true, false)) return;
            var projectMatcher = ContentMatcher.fromFile(project);
            if (projectMatcher == null) return;
            FileOpener.openFile(projectMatcher, null, null, line, panel, null,
                    EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null,
                    MenuHost.hasFlagsMode() ? 32 : 0);
            return;
        }

        // Each resource suffix for the given line is tried in order. The first existing file opens
        // as a text document, and a null frame ends quietly.
        for (String extra : TokenTypes.getResourceStrings(line)) {
            File child = childMap.get(stripped + "" + extra);
            if (child != null) {
                FileDocument frame = FileDocument.open(child.getAbsolutePath(), line,
                        EnumSet.of(OpenFlag.MESSAGES, OpenFlag.TEXT_MODE), panel, 0L, -1);
                if (frame == null) return;
                frame.select(true);
                return;
            }
        }

        // Last resort, the same prefixed-name search as in findSourceFile. Here only a project
        // with a matching source is opened.
        for (File child : children) {
            if (ContentMatcher.isProjectFile(child)) {
                var m = ContentMatcher.fromFile(child);
                if (m == null) continue;
                File target = null;
                for (File src : m.sourceFiles(1)) {
                    String prefixed = FileUtil2.prefixedName(src, MenuHost.nameOf(src));
                    if (prefixed.equals(stripped)) {
                        target = src;
                        break;
                    }
                }
                if (target != null) {
                    FileOpener.openFile(m, null, target, line, panel, null,
                            EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null,
                            MenuHost.hasFlagsMode() ? 32 : 0);
                    return;
                }
            }
        }

        // The final warning names the file, the stripped name and the searched directory.
        String path = sourceFile.getAbsolutePath();
        String dirPath = parent.getAbsolutePath();
        Dialogs.showWarning(panel, stringTable[18] + path + stringTable[88] + stripped + stringTable[42] + dirPath + stringTable[119]);
    }

    /** Toggles auto-resume mode. */
    public void setAutoResume(boolean active) {
        // Same pattern as setAutoStep: a no-op on a repeat value. The overlay and the session
        // configuration are recomputed from both auto flags.
        if (autoResumeActive == active) return;
        autoResumeActive = active;
        autoResumeAction.putValue(stringTable[120], autoResumeActive);
        overlayPanel.setVisible(autoStepActive || autoResumeActive);
        if (session != null) session.configure(autoStepActive, autoResumeActive, viewHost.getZoom());
    }

    /** Splits a string into tokens, stores them and returns them joined. */
    private String parseArguments(String input, boolean sourceMode) {
        // The delimiter set comes from the string table. sourceMode chooses whether the new list
        // replaces sourceArgs or runArgs; the other list is left untouched.
        StringTokenizer tokenizer = new StringTokenizer(input, stringTable[98]);
        List<String> args = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            args.add(tokenizer.nextToken());
        }
        if (sourceMode) sourceArgs = args; else runArgs = args;
        return joinWords(args);
    }

    /** Returns the supported types. */
    public static List<String> getSupportedTypes() {
        // The list is unmodifiable, so callers cannot change the shared prefixes.
        return fileExtensions;
    }

    /** Enables or disables the step size setting. */
    private void setStepSizeEnabled(boolean enabled) {
        // Unchanged values return early. Otherwise the action's checked value is updated and the
        // session's delay is set to 1 or 0.
        if (stepSizeEnabled == enabled) return;
        stepSizeEnabled = enabled;
        stepSizeAction.putValue(stringTable[120], stepSizeEnabled);
        if (session != null) session.setDelay(stepSizeEnabled ? 1 : 0);
    }

    /**
     * Package-private setter with the same early return. The new value is pushed to the session
     * only while one is set.
     */
    final void setIgnoreTransient(boolean enabled) {
        if (ignoreTransient == enabled) return;
        ignoreTransient = enabled;
        if (session != null) session.setEnabledFlag(ignoreTransient);
    }

    /** Sets the step break flag. */
    private void setDebugPosition(boolean dirty) {
        // Despite the method name, this drives stepBreakActive and passes it to session.setDirty.
        if (stepBreakActive == dirty) return;
        stepBreakActive = dirty;
        stepBreakAction.putValue(stringTable[120], stepBreakActive);
        if (session != null) session.setDirty(stepBreakActive);
    }

    /** Sets spool enabled flag. */
    private void setSpool(boolean enabled) {
        // Stores the flag and passes it to session.setLocked. The action's state is written under
        // a different table key than the other toggles use.
        if (spoolEnabled == enabled) return;
        spoolEnabled = enabled;
        spoolAction.putValue(stringTable[123], spoolEnabled);
        if (session != null) session.setLocked(spoolEnabled);
    }

    /** Recalculates action enabled state from bitmask flags. */
    private void refreshActionStates() {
        // Worked example with no session: 1 | 6 | 32 | 0 = 39. The session bit blocks both derived
        // bits, and play (209) is disabled because 39 & 209 = 1.
        int flags = baseFlags | modeFlags | displayFlags | contextFlags;
        // MASK_LOCKED is added only when a session exists (no-session bit clear) and it is not
        // busy.
        if ((flags & (MASK_SESSION | MASK_BUSY)) == 0) flags |= MASK_LOCKED;
        if (detached) flags |= MASK_STEPPING;
        // MASK_NOT_RUNNING needs a session together with the stopped bit. With no session the play
        // mask already catches the no-session bit.
        if ((baseFlags & MASK_SESSION) == 0 && (modeFlags & MASK_STOPPED) != 0) {
            flags |= MASK_NOT_RUNNING;
        }
        for (Action key : enableActions) {
            Integer mask = (Integer) key.getValue(MASK_KEY);
            if (mask == null) continue;
            // An action is enabled only when none of its mask bits are set. For example, mask 4
            // with flags 614 gives 614 & 4 = 4, so it is disabled.
            key.setEnabled((flags & mask) == 0);
        }
    }

    // ── Feature methods ────────────────────────────────────────────────────

    /** Shows the given text in a read-only dialog. */
    private void showHelp(String text, JComponent parent) {
        // The dialog, text area and scroll pane are built together once. Later calls only replace
        // the text and re-pack, so the dialog resizes to each text.
        if (helpDialog == null) {
            helpDialog = new SolsaVoDialog(MainWindow.current());
            helpDialog.setTitle(stringTable[74]);
            GridBagPanel dialogPanel = new GridBagPanel();
            helpDialog.getContentPane().add(dialogPanel);
            helpText = new ConfiguredTextArea(stringTable[46]);
            helpText.setEditable(false);
            helpScroll = new JScrollPane(helpText);
            dialogPanel.add(helpScroll, 543);
            dialogPanel.addButtonBar(stringTable[99], stringTable[107],
                    515, event -> helpDialog.setVisible(false));
            dialogPanel.clearConstraints();
        }
        // pack runs after setText, so the dialog size follows the new content.
        helpText.setText(text);
        helpDialog.pack();
        helpDialog.setLocationRelativeTo(parent);
        helpDialog.setVisible(true);
        // Deferred so the reset runs after the new text has been laid out. Both bars start at the
        // top-left even if the previous text was scrolled.
        SwingUtilities.invokeLater(() -> {
            helpScroll.getVerticalScrollBar().setValue(0);
            helpScroll.getHorizontalScrollBar().setValue(0);
        });
    }

    /**
     * Each toolbar copy of suspend and pause gets its own DelayedPressButtonModel, linked back to
     * this panel.
     */
    private DefaultButtonModel createStepModel() {
        return new DelayedPressButtonModel(this);
    }

    /**
     * A fixed table prefix plus the ThreadTreeView title, escaped with the flag set to true.
     */
    public String getOutputText() {
        String title = callStackPanel.getTitle();
        return StringEscapes.escape(stringTable[72] + title + "", true);
    }

    /**
     * The text is unescaped and split into lines, then checked in adjacent pairs. Whenever a line
     * equals the marker, the next line is used as a sort mode name.
     */
    public void appendOutput(String text) {
        String[] parts = StringEscapes.unescape(text, 0, text.length()).split("\n");
        // The bound stops one short of the end, so a marker on the last line has no following line
        // and is ignored. For lines [A, B, C] the pairs checked are (A, B) and (B, C).
        for (int i = 0; i < parts.length - 1; i++) {
            String line = parts[i];
            String next = parts[i + 1];
            if (line.equals(stringTable[141])) {
                callStackPanel.setSortModeByName(next);
            }
        }
    }

    /** Decodes the string table and builds the list of supported types. */
    static {
        // Fills the 147 slots in order from two blocks, each read with its own key. The key
        // constants and the supported types are built afterwards, because they come from this
        // table.
        String[] table = new String[147];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = 'B';
        int position = -1;
        int key = 69;
        boolean lastBlock = false;
        // Each pass takes chunkLength characters as one entry. The character right after the chunk
        // gives the next length and is skipped by the position++ at the top. For example, with
        // length 3, characters 0..2 form an entry and character 3 holds the next length.
        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            table[count++] = transformText(key, toCharsAdjusted(chunk));
            // Before the next chunk is read, position points at the length character.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When a block runs out, the second block is loaded once. Its end stops the loop.
            if (lastBlock) {
                break;
            }
            // Second encoded block, decoded with another key
            lastBlock = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 20;
        }
        stringTable = table;
        // These assignments must follow the decoding loop, because each one reads a filled table
        // slot.
        TOOLBAR_GROUP = stringTable[8];
        MASK_KEY = stringTable[137];
        KEY_ACTION_VALUE = stringTable[34];
        KEY_ACTION_NAME = stringTable[100];
        fileExtensions = new ArrayList<>();
        StringBuilder supportedSb = new StringBuilder();
        // Each prefix becomes "prefix*" in SUPPORTED_TYPES, separated by spaces, with one trailing
        // space when there is at least one prefix. For example, prefixes x and y give "x* y* ".
        // The bare prefix also goes into fileExtensions.
        for (String prefix : PackagePrefixes.getFirstPrefixes()) {
            if (!supportedSb.isEmpty()) supportedSb.append(' ');
            supportedSb.append(prefix).append('*');
            fileExtensions.add(prefix);
        }
        if (!supportedSb.isEmpty()) supportedSb.append(' ');
        SUPPORTED_TYPES = supportedSb.toString();
        // Replaced by an unmodifiable view once it is complete, so getSupportedTypes cannot be
        // used to change it.
        fileExtensions = Collections.unmodifiableList(fileExtensions);
    }

    /** The session command that an action's text (as {@link #onAction} hands it to the session) names, or null. */
    DebugCommand commandOf(String action) {
        // Compared in order and the first match wins. Unknown names give null. The names are the
        // text arguments of the matching actions, and play's forwarded name also resolves to
        // STEP_INTO.
        if (action.equals(stringTable[3])) return DebugCommand.STEP_OVER;
        if (action.equals(stringTable[61])) return DebugCommand.STEP_INTO;
        if (action.equals(stringTable[122])) return DebugCommand.STEP_OUT;
        if (action.equals(stringTable[82])) return DebugCommand.FORCED_STEP_OVER;
        if (action.equals(stringTable[83])) return DebugCommand.FORCED_STEP_INTO;
        if (action.equals(stringTable[40])) return DebugCommand.FORCED_STEP_OUT;
        if (action.equals(stringTable[41])) return DebugCommand.RUN_TO_CURSOR;
        if (action.equals(stringTable[57])) return DebugCommand.SUSPEND;
        if (action.equals(stringTable[60])) return DebugCommand.RESUME;
        if (action.equals(stringTable[92])) return DebugCommand.DETACH;
        if (action.equals(stringTable[136])) return DebugCommand.CLOSE;
        if (action.equals(stringTable[91])) return DebugCommand.INVOKE;
        if (action.equals(stringTable[128])) return DebugCommand.NEW_INSTANCE;
        return null;
    }

    /** Returns the canvas action. */
    public Action getCanvasAction() {
        return canvasAction;
    }

    // ── Encoded string table ────────────────────────────────────────────────
    private static char[] toCharsAdjusted(String chars) {
        // Works on a fresh array from toCharArray, so transformText can change characters in
        // place.
        char[] arr = chars.toCharArray();

        // Only a one-character chunk gets this extra XOR with a fixed character. Longer chunks
        // pass through unchanged.
        if (arr.length < 2) {
            arr[0] = (char) (arr[0] ^ 'X');
        }

        return arr;
    }

    /** Applies XOR transformation with rotating key to decode a string entry. */
    private static String transformText(int keyLength, char[] chunk) {
        // The key passed as keyLength is combined with a mask that repeats every seven positions.
        int length = chunk.length;

        for (int i = 0; i < length; ++i) {
            int mask = 0;
            // The mask depends on the position modulo 7. For example, index 8 gives 8 % 7 = 1 and
            // takes the second mask.
            switch (i % 7) {
                case 0:
                    mask = 's';
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 'Z';
                    break;
                case 4:
                    mask = 'p';
                    break;
                case 5:
                    mask = 56;
                    break;
                case 6:
                    mask = 'X';
            }

            char key = (char) keyLength;
            // XOR is its own inverse, so applying the same key and mask twice gives back the
            // input.
            chunk[i] = (char) (chunk[i] ^ key ^ mask);
        }

        // The interned result lets equal entries share one String instance.
        return (new String(chunk)).intern();
    }
}
