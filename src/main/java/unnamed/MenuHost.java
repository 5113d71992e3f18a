package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Compiling and running: compiles files and projects with the JDK's javac, runs and debugs programs with its
 * java (the program's output goes to the Run I/O text, the rest to the messages), checks the dates of class
 * files against their sources, and keeps the per-file run arguments and charsets. An instance is a source
 * file open for editing and running, found by its file.
 */
public class MenuHost {
    /** Target kinds: an application class, a jar, another file; and the kind of a compile run by runTool. */
    static final int TARGET_CLASS = 3;
    /**
     * The kinds are compared with ==, so callers must pass exactly these constants.
     */
    static final int TARGET_JAR = 5;
    static final int TARGET_OTHER = 9;
    static final int TOOL_COMPILE = 10;

    /** Where compiler output and messages go: the messages console of the main window. */
    static final OutputSink.Target messages = (text, charset, flags) -> MainWindow.append(text, flags);
    /** Where the output of a running program goes: the Run I/O panel, once the main window sets it. */
    static OutputSink.Target runOutput = (text, charset, flags) -> System.out.print(text);
    /** Told when a program starts (true) and ends (false): the Run I/O panel takes input while one runs. */
    static java.util.function.Consumer<Boolean> runStateListener = running -> { };

    private static final List<MenuHost> hosts = new ArrayList<>();
    /**
     * Weak references, so a registered view that is gone is not kept alive.
     */
    private static final List<WeakReference<Component>> views = new ArrayList<>();
    /**
     * Keys are absolute files; lookups make the file absolute too, or they would miss.
     */
    private static final Map<File, String> savedArgs = new HashMap<>();
    private static final Map<File, String> environments = new HashMap<>();
    /**
     * Updated together with environments, under the lock of environments.
     */
    private static final Map<File, String> jdkHomes = new HashMap<>();
    /**
     * Each file counts once, in the order it was first used.
     */
    private static final Set<File> recent = new LinkedHashSet<>();
    /** The charsets chosen by the user for files. */
    private static final Map<File, Charset> chosenCharsets = new HashMap<>();
    private static boolean flagsMode;
    /**
     * Null until checked, and null again after setEnvironment.
     */
    private static Boolean compilerFound;

    /**
     * Guarded by the class lock, together with currentRunKilled, currentCapture and currentInput.
     * launchJava allows only one run at a time.
     */
    private static Process currentRun;
    /** Writes what is typed in the Run I/O panel to the running program's input. */
    private static AsyncWriter currentInput;
    /** The input typed for the running program, in order, until its writer takes it. */
    private static final InputQueue pendingInput = new InputQueue();
    /**
     * Set by endCurrentRun and read by the pump when the program ends, so the end is reported as
     * by the user.
     */
    private static boolean currentRunKilled;
    /** The input and output of the running program, which the editor listeners get when it ends. */
    private static OutputCapture currentCapture;

    /** The file open in this host. */
    final File file;
    Charset charset;
    /**
     * -1 until a kind is set; it matches none of the target kinds.
     */
    int targetKind = -1;
    boolean changed;
    String hostName;
    String text;
    Component leftComponent;
    java.awt.Container rightComponent;

    /** The listeners told about the sessions of the open files (FileDocument adds them). */
    static final ListenerList<SessionListener> sessionListeners = new ListenerList<>();

    /** The drawing of the host's window, made when a running program first draws; its palettes. */
    PixelView pixelView;
    final PixelColors colorState = new PixelColors();
    /** Runs the host's file (the Run action of its window): its window is selected and its file run. */
    final Runnable controller = this::runInWindow;
    /** The arguments offered for a run of the host's file. */
    final RunArgsModel menuModel = new RunArgsModel(this);
    /** Watches the host's file on disk while its window is open, or null. */
    HostSelectionWatcher watcher;
    /** The view of the host's file in its window (the structure diagram view), or null. */
    SplitLayout splitLayout;

    /** Hears changed settings while the host's file is open. */
    private final ProcessCallback settingsListener = new ProcessCallback(this);

    /**
     * The file is made absolute, so lookups by file and map keys agree. The host registers itself,
     * so close must be called to drop it and its settings listener.
     */
    MenuHost(File file, Charset charset) {
        this.file = file.getAbsoluteFile();
        this.charset = charset;
        this.hostName = file.getName();
        synchronized (hosts) {
            hosts.add(this);
        }
        // Removed again in close; a host that is never closed keeps hearing setting changes.
        CharsetDefaults.getInstance().addListener(settingsListener);
    }

    // ---- the open files ----

    /** The host of an open file, or null. */
    public static MenuHost forFile(File f) {
        synchronized (hosts) {
            for (MenuHost host : hosts) {
                // The first match in creation order wins if two hosts hold the same file.
                if (FileUtil.isSameFile(host.file, f)) {
                    return host;
                }
            }
        }
        return null;
    }

    /** The host of the open source file of a class (by its simple name), in a directory or anywhere when null. */
    public static MenuHost find(String simpleClassName, File dir) {
        synchronized (hosts) {
            for (MenuHost host : hosts) {
                // The name is compared without its extension, so both Foo.java and Foo.txt match
                // Foo. The first match in creation order wins.
                if (nameOf(host.file).equals(simpleClassName)
                        && (dir == null || FileUtil.isSameFile(dir, host.file.getParentFile()))) {
                    return host;
                }
            }
        }
        return null;
    }

    public String getFileName() {
        return file.getAbsolutePath();
    }

    /** Whether the host's file has changes that are not saved (in the host or in the window of the file). */
    public boolean hasChanges() {
        // The window's document may hold edits that the host's own flag does not know of.
        FileDocument doc = FileDocument.forFile(file);
        return changed || (doc != null && doc.isModified());
    }

    public int getTargetKind() {
        return targetKind;
    }

    /** Forgets the host: its file is closed. */
    public void close() {
        synchronized (hosts) {
            hosts.remove(this);
        }
        CharsetDefaults.getInstance().removeListener(settingsListener);
        if (watcher != null) {
            watcher.stop();
            watcher = null;
        }
    }

    private void runInWindow() {
        MainWindow window = MainWindow.getActive();
        // Nothing runs unless the window of the file opens or is found.
        if (window != null && window.openFileWindow(file, 0) != null) {
            runFile(window, false);
        }
    }

    /** The context of tool actions on the host's file: the file, the open project, its files and class path. */
    public solsavo.tool.ActionContext getActionContext() {
        MainWindow window = MainWindow.getActive();
        ContentMatcher project = window == null ? null : window.getProject();
        List<LanguageFileData> sources = null;
        List<LanguageFileData> tests = null;
        // sources and tests stay null, not empty, when no project is open.
        if (project != null) {
            sources = new ArrayList<>();
            for (File f : project.getFiles(ContentMatcher.KIND_SOURCE)) {
                sources.add(new LanguageFileData(f));
            }
            tests = new ArrayList<>();
            for (File f : project.getFiles(ContentMatcher.KIND_TEST)) {
                tests.add(new LanguageFileData(f));
            }
        }
        return new ProjectContext(new LanguageFileData(file), sources, tests, project, window,
                ComponentUtil.getTabSize(), getCharset(file), classPath(project, null));
    }

    /** Starts watching the host's file on disk: a change brings its window up to date. */
    public void watch() {
        // One watcher per host; a later call keeps the existing one.
        if (watcher == null) {
            watcher = new HostSelectionWatcher(this, new RefreshListener(this));
        }
    }

    /**
     * Shows the host's view (splitLayout) on the left of a split beside the pane of the file's text: the text
     * coloured by its language's scanner, shown again whenever the text changes. Returns the split.
     */
    Component attachView(javax.swing.text.JTextComponent source, java.awt.Container textPane) {
        // splitLayout must be set before the document listener and showText run, because both read
        // it.
        splitLayout = new SizedTextPanel(CharsetDefaults.getInstance(), new FocusHandler(this), false, true,
                source.getFont().getName());
        leftComponent = new javax.swing.JScrollPane(splitLayout);
        rightComponent = textPane;
        // Every insert or removal scans and shows the whole text again, not only the edited part.
        source.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                showText(source.getText());
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                showText(source.getText());
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                // attributes only
            }
        });
        showText(source.getText());
        // A change of the view's state (Generate or Remove CSD) shows the text again and tells the
        // data collection listeners.
        splitLayout.addPropertyChangeListener("state", e -> showState(source.getText()));
        AutoDividerSplitPane split = new AutoDividerSplitPane(splitLayout, javax.swing.JSplitPane.HORIZONTAL_SPLIT);
        split.setLeftComponent(leftComponent);
        split.setRightComponent(rightComponent);
        return split;
    }

    /**
     * Shows a text in the host's view, each character in the colour of the style its language's scanner gives it;
     * while the view is in the state {@link ControlKind#CSD} (Generate CSD), laid out with its structure diagram
     * as long as it parses. Returns why the diagram is not shown then, else null.
     */
    String showText(String text) {
        char[] chars = text.toCharArray();
        // One style slot per char. The scanner fills the slots from 0 up to length.
        char[] styles = new char[chars.length];
        int length = chars.length;
        String error = null;
        // Only in the CSD state is the text replaced by its laid-out diagram. Otherwise the plain
        // text is scanned.
        if (splitLayout.getState() == ControlKind.CSD) {
            TokenType type = LanguageMenus.languageOf(file.getName());
            if (!(type instanceof JavaFileType)) {
                error = file.getName() + " is not a Java file.";
            } else {
                try {
                    InputBuffer laidOut = LanguageMenus.diagram(new CharsetDefaults(type.id), chars, file.getPath());
                    chars = laidOut.chars;
                    styles = laidOut.styles;
                    // The laid-out arrays are used only up to lastIndex, which may be less than
                    // their size.
                    length = laidOut.lastIndex;
                } catch (IllegalArgumentException e) {
                    // A text that does not parse keeps the plain chars and styles, so the view
                    // still shows it; the reason is returned.
                    error = e.getMessage();
                }
            }
        }
        // The scan runs in both states, over whichever text is shown.
        LanguageMenus.scannerFor(file.getName()).scan(part -> false, chars, styles, 0, length, LexState.empty(),
                LexState.empty(), null);
        splitLayout.process(chars, styles, length, null, true, false);
        return error;
    }

    /**
     * Generate CSD and Remove CSD (the StateActions of the window's tool bar): the view shows the text with or
     * without its structure diagram, and the data collection listeners hear it as an edit of the view's text, as
     * they hear the edits of the text; why the diagram cannot be shown is told in a message.
     */
    void showState(String text) {
        // The view's text is taken before showText replaces it. The edit event replaces exactly
        // this text.
        String before = new String(splitLayout.getText(), 0, splitLayout.getTextLength());
        String error = showText(text);
        // On an error the listeners hear nothing, though showText has already shown the text
        // without its diagram.
        if (error != null) {
            javax.swing.JOptionPane.showMessageDialog(splitLayout, error, "Generate CSD",
                    javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        int lastLine = (int) before.chars().filter(c -> c == '\n').count();
        Element2 edit = new Element2(EditKind.REPLACE, 0, 0, lastLine, before.length() - before.lastIndexOf('\n') - 1,
                new String(splitLayout.getText(), 0, splitLayout.getTextLength()));
        // The action follows the state the view is in now: CSD_GENERATE in the CSD state, else
        // CSD_REMOVE.
        new RootListenerForwarder(this).onTextChanged(new ElementListTextEvent(file.getAbsolutePath(), List.of(edit),
                splitLayout.getState() == ControlKind.CSD ? EditAction.CSD_GENERATE : EditAction.CSD_REMOVE, false));
    }

    /** Where a running program draws in the host's window; the drawing is made on first use. */
    public PixelSink getPixelSink() {
        // The palettes are applied only when the drawing is made. A new ViewListener is returned
        // on every call.
        if (pixelView == null) {
            pixelView = new PixelView();
            pixelView.applyColors(colorState.getColors());
        }
        return new ViewListener(this);
    }

    /**
     * The host takes the settings again: its charset is looked up anew and its window shows the file, unless it
     * holds changes.
     */
    public void rebuild() {
        // Only a charset the user chose replaces the current one; with none chosen, the host keeps
        // its charset.
        synchronized (chosenCharsets) {
            Charset chosen = chosenCharsets.get(file);
            if (chosen != null) {
                charset = chosen;
            }
        }
        // A host with unsaved changes is not synced, so the changes are not overwritten.
        if (!hasChanges()) {
            MainWindow.syncHost(this);
        }
    }

    /** A run of the host's file ended: its drawing is shown as it is and the busy state ends. */
    public void finishRun() {
        if (pixelView != null) {
            pixelView.repaint();
        }
        // Clears the wait cursor on every registered view, whoever set it.
        setBusy(false);
    }

    /** The arguments offered for a run of a host's file: the ones it was last run with. */
    static class RunArgsModel extends javax.swing.DefaultComboBoxModel<String> {
        private final MenuHost host;

        RunArgsModel(MenuHost host) {
            this.host = host;
        }

        public void clear() {
            removeAllElements();
        }

        /** Offers the saved arguments of the host's file. */
        public void refresh() {
            String args = getSavedArgs(host.file);
            // The saved arguments are added only if they are not there yet. Earlier entries stay,
            // so each distinct text is offered once.
            if (args != null && getIndexOf(args) < 0) {
                addElement(args);
            }
        }
    }

    /**
     * Opens a file in a window of the main window (see {@link ProcessStarter}): resolved in directory when it is
     * relative, made first with {@link OpenFlag#CREATE}; the window gets the size and place given (where not
     * -1 or 0), the title, the tab size and the caret at line; the file is read in charset when one is given.
     * With {@link OpenFlag#POPUP_FRAME} the main window comes to the front. The size, timeout and mode are those
     * of the caller's text mode and do not change how the file is shown.
     */
    public static void launch(String path, int width, EnumSet<OpenFlag> flags, MainWindow window, int height, int x,
            int y, int line, String title, String directory, int size, long timeout, int tabSize, Charset charset,
            int mode) {
        // Without a main window nothing happens, not even the creation of the file.
        if (window == null) {
            return;
        }
        File f = new File(path);
        // A relative path with no directory is made absolute against the working directory.
        if (!f.isAbsolute() && directory != null) {
            f = new File(directory, path);
        }
        f = f.getAbsoluteFile();
        // The file is created empty only when it is missing; if that fails, the failure is
        // reported and nothing opens.
        if (!f.exists() && flags.contains(OpenFlag.CREATE)) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                message(f.getPath() + ": " + ErrorMessages.messageOf(e));
                return;
            }
        }
        // Stored before the window opens, so the file is read in this charset, and it stays for
        // later opens.
        if (charset != null) {
            synchronized (chosenCharsets) {
                chosenCharsets.put(f, charset);
            }
        }
        javax.swing.JInternalFrame frame = window.openFileWindow(f, line);
        // Without a frame the size, place and title are left alone.
        if (frame == null) {
            return;
        }
        // The size is set only when both values are positive. The place is set when neither is
        // negative, so 0,0 is a valid place.
        if (width > 0 && height > 0) {
            frame.setSize(width, height);
        }
        if (x >= 0 && y >= 0) {
            frame.setLocation(x, y);
        }
        if (title != null) {
            frame.setTitle(title);
        }
        // The text area is found through a client property of the frame. Without one, the tab size
        // and wrapping are left as they are.
        JTextArea text = (JTextArea) frame.getClientProperty(JTextArea.class);
        if (text != null && tabSize > 0) {
            text.setTabSize(tabSize);
        }
        if (text != null && flags.contains(OpenFlag.TEXT_MODE)) {
            text.setLineWrap(false);
        }
        if (flags.contains(OpenFlag.POPUP_FRAME)) {
            window.toFront();
        }
    }

    /**
     * Registers a text view (messages, Run I/O, editor) so that the busy state shows on it; in a text area, a
     * double click on a line that names a source file and a line ("path:line:", as compilers write them)
     * opens that file at that line.
     */
    public static void register(Component view) {
        synchronized (views) {
            views.add(new WeakReference<>(view));
        }
        if (view instanceof JTextArea) {
            JTextArea area = (JTextArea) view;
            area.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only a left double click; the point clicked becomes an offset in the text.
                    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                        openSourceAt(area, area.viewToModel2D(e.getPoint()));
                    }
                }
            });
        }
    }

    /**
     * A line that starts (after blanks) with a path ending in an extension, then a colon, a line
     * number and a colon or comma. For "  src/A.java:12: error", group 1 is src/A.java and group 2
     * is 12.
     */
    private static final java.util.regex.Pattern SOURCE_LINE =
            java.util.regex.Pattern.compile("^\\s*(.+?\\.\\w+):(\\d+)[:,]");

    /** Opens the source file named by the line of the text at an offset, at the line it names. */
    private static void openSourceAt(JTextArea area, int offset) {
        try {
            int line = area.getLineOfOffset(offset);
            int start = area.getLineStartOffset(line);
            String text = area.getText(start, area.getLineEndOffset(line) - start);
            java.util.regex.Matcher m = SOURCE_LINE.matcher(text);
            if (m.find()) {
                File f = new File(m.group(1));
                // A relative path is taken against the working directory; a path that is not an
                // existing file is ignored.
                if (f.isFile()) {
                    FileDocument.open(f.getPath(), Integer.parseInt(m.group(2)), EnumSet.noneOf(OpenFlag.class),
                            area, 0L, 0);
                }
            }
        } catch (javax.swing.text.BadLocationException | NumberFormatException e) {
            // not a line of the text
        }
    }

    /** Shows the wait cursor on the registered views while busy. */
    public static void setBusy(boolean busy) {
        // A null cursor makes each view take its parent's cursor again.
        Cursor cursor = busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null;
        synchronized (views) {
            // Cleared references are dropped on each call, so the list does not keep growing with
            // views that are gone.
            views.removeIf(ref -> ref.get() == null);
            for (WeakReference<Component> ref : views) {
                Component c = ref.get();
                if (c != null) {
                    c.setCursor(cursor);
                }
            }
        }
    }

    /** The number of files compiled or run in this session. */
    public static int getRecentCount() {
        synchronized (recent) {
            return recent.size();
        }
    }

    private static void addRecent(File f) {
        if (f != null) {
            synchronized (recent) {
                // Counted by absolute file, so a file compiled or run many times counts once.
                recent.add(f.getAbsoluteFile());
            }
        }
    }

    // ---- names, charsets, arguments, environments ----

    /** The name of a file without its extension: the class name of a source file. */
    public static String nameOf(File f) {
        // Only a dot after the first char counts: ".profile" keeps its whole name, and "A.b.java"
        // gives "A.b".
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static final java.util.regex.Pattern PACKAGE = java.util.regex.Pattern.compile(
            "^\\s*package\\s+([\\w.]+)", java.util.regex.Pattern.MULTILINE);

    /** The package a source file declares (in its first lines), or the empty string. */
    public static String packageNameOf(String path) {
        File f = new File(path);
        // Read in the file's own charset.
        try (java.io.BufferedReader in = java.nio.file.Files.newBufferedReader(f.toPath(), getCharset(f))) {
            StringBuilder head = new StringBuilder();
            String line;
            // Only the first 200 lines are read; a package declared further down is not found.
            for (int n = 0; n < 200 && (line = in.readLine()) != null; n++) {
                head.append(line).append('\n');
            }
            // Block comments become a space and line comments are removed, so a commented-out
            // package line is not taken.
            String text = head.toString().replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\n]*", "");
            java.util.regex.Matcher m = PACKAGE.matcher(text);
            // The first declaration found, dots included: "package a.b;" gives a.b.
            return m.find() ? m.group(1) : "";
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** A file described by the qualified name of its class (for source and class files), or its name. */
    public static String describeFile(File f, ContentMatcher project) {
        String name = f.getName();
        if (name.endsWith(".class")) {
            // When the class name cannot be read it is empty, and the file's own name is shown.
            String className = ClassNameReader.readClassName(f);
            return className.isEmpty() ? name : className;
        }
        if (name.endsWith(".java")) {
            String pkg = packageNameOf(f.getAbsolutePath());
            return pkg.isEmpty() ? nameOf(f) : pkg + "." + nameOf(f);
        }
        // The project name is added only when the project holds the file.
        return project != null && project.hasFile(f) ? project.getProjectName() + ": " + name : name;
    }

    /**
     * The charset of a file: that of its open host, else the one the user chose for it, else the one its byte
     * order mark names, else the default.
     */
    public static Charset getCharset(File f) {
        MenuHost host = forFile(f);
        // A host with no charset falls through to the stored and detected ones.
        if (host != null && host.charset != null) {
            return host.charset;
        }
        synchronized (chosenCharsets) {
            // Charsets are stored under absolute files, so the file is made absolute before the
            // lookup.
            Charset chosen = chosenCharsets.get(f.getAbsoluteFile());
            if (chosen != null) {
                return chosen;
            }
        }
        // Without a byte order mark, the default is used.
        Charset bom = FileCacheUtil.detectCharset(f);
        return bom != null ? bom : defaultCharset(f);
    }

    /** The charset files are read in when nothing else is known. */
    public static Charset defaultCharset(File f) {
        return Charset.defaultCharset();
    }

    /** The arguments the file was last run with, or null. */
    public static String getSavedArgs(File f) {
        synchronized (savedArgs) {
            return savedArgs.get(f.getAbsoluteFile());
        }
    }

    /** Whether runs ask for their arguments. */
    public static boolean hasFlagsMode() {
        return flagsMode;
    }

    public static void setFlagsMode(boolean on) {
        flagsMode = on;
    }

    /** The compiler environment data stored for a compiler home, or null. */
    public static String getEnvironment(File home) {
        synchronized (environments) {
            return environments.get(home.getAbsoluteFile());
        }
    }

    /** Stores the compiler environment data for a compiler home, and the JDK home it names. */
    public static void setEnvironment(File home, String jdkHomeName, String value) {
        synchronized (environments) {
            environments.put(home.getAbsoluteFile(), value);
            if (jdkHomeName != null) {
                jdkHomes.put(home.getAbsoluteFile(), jdkHomeName);
            }
        }
        // A changed environment clears the check result, so needsCompilerCheck becomes true again.
        compilerFound = null;
    }

    // ---- the JDK ----

    /** A tool of the JDK the program runs on (javac, java). */
    private static String jdkTool(String name) {
        // The tools are taken from the Java this program runs on (java.home). When the executable
        // is not there, the bare name is returned and the system looks it up when the process
        // starts.
        File bin = new File(System.getProperty("java.home"), "bin");
        File exe = new File(bin, PlatformDetector.isWindows() ? name + ".exe" : name);
        return exe.isFile() ? exe.getAbsolutePath() : name;
    }

    /** Whether the compiler was not looked for yet. */
    public static boolean needsCompilerCheck() {
        return compilerFound == null;
    }

    /** Whether the JDK's compiler is there; unless quiet, says so in the messages when it is not. */
    public static boolean checkCompiler(boolean quiet) {
        String javac = jdkTool("javac");
        // Kept, so needsCompilerCheck stays false until setEnvironment clears it.
        compilerFound = new File(javac).isFile();
        if (!compilerFound && !quiet) {
            message("No Java compiler (javac) in " + System.getProperty("java.home")
                    + ": a JDK is needed to compile.");
        }
        return compilerFound;
    }

    private static void message(String line) {
        // The messages target takes no notice of the charset.
        messages.write(line + "\n", null, 0);
    }

    // ---- dates ----

    /**
     * Whether the targets are up to date with the sources: every target exists and is not older than the
     * newest source (strict), or than its own source (sources: the collections run in parallel). When they are
     * not and a title is given, asks whether to go on anyway.
     */
    public static boolean checkDates(Component parent, String title, boolean quiet,
            Collection<? extends File> sources, Collection<? extends File> targets, ContentMatcher project,
            boolean ignoreMissing, boolean checkFuture, boolean bySource, boolean strict) {
        List<File> stale = new ArrayList<>();
        // newest is the latest source date, and 0 when there are no sources. In that case strict
        // marks no existing target as stale.
        long newest = 0L;
        for (File s : sources) {
            newest = Math.max(newest, s.lastModified());
        }
        // Copied to a list so that target i can be compared with source i.
        List<? extends File> srcList = new ArrayList<>(sources);
        int i = 0;
        for (File t : targets) {
            // A missing target is stale unless ignoreMissing is set. Its date is never compared.
            if (!t.exists()) {
                if (!ignoreMissing) {
                    stale.add(t);
                }
            } else if (strict && t.lastModified() < newest) {
                stale.add(t);
            } else if (bySource && i < srcList.size() && t.lastModified() < srcList.get(i).lastModified()) {
                stale.add(t);
            }
            i++;
        }
        // The future check runs even when every target is fresh. A future-dated source fails the
        // whole check after its warning.
        if (checkFuture && !checkFutureDates(sources, null, parent)) {
            return false;
        }
        if (stale.isEmpty()) {
            return true;
        }
        // With quiet, stale targets give false at once, without asking.
        if (quiet) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(title == null || title.isEmpty() ? "" : title + ": ");
        sb.append(stale.size() == 1 ? "this file is" : "these files are").append(" missing or out of date:\n");
        // At most 10 files are listed. The wording still follows the full count.
        for (int k = 0; k < stale.size() && k < 10; k++) {
            sb.append("  ").append(stale.get(k).getAbsolutePath()).append('\n');
        }
        sb.append("Go on anyway?");
        return Dialogs.askOkCancel(parent, sb.toString());
    }

    /** Whether the class files of the project's sources are up to date (asks to go on when they are not). */
    public static boolean checkProjectDates(String target, ContentMatcher project) {
        if (project == null) {
            return true;
        }
        List<File> sources = new ArrayList<>();
        List<File> classes = new ArrayList<>();
        // Only .java files are checked, including tests.
        for (File src : project.getFiles(ContentMatcher.KIND_SOURCE | ContentMatcher.KIND_TEST)) {
            if (!src.getName().endsWith(".java")) {
                continue;
            }
            List<File> out = new ArrayList<>();
            ContentMatcher.collectClassFiles(src, false, false, out, null, project);
            // A source with no known class files is paired with its name plus .class beside it, so
            // a file never compiled shows as missing.
            if (out.isEmpty()) {
                sources.add(src);
                classes.add(new File(src.getParentFile(), nameOf(src) + ".class"));
            }
            // Each class file is paired with its own copy of the source, so the two lists stay
            // parallel for bySource.
            for (File c : out) {
                sources.add(src);
                classes.add(c);
            }
        }
        // Missing class files count as stale, and each class is compared only with its own source.
        return checkDates(null, target, false, sources, classes, project, false, false, true, false);
    }

    /** Whether no source is dated in the future (a wrong clock breaks the date checks); warns when one is. */
    public static boolean checkFutureDates(Collection<? extends File> sources, String jarName, Component parent) {
        // Two seconds of slack, so a file saved just now does not warn when clocks differ
        // slightly.
        long now = System.currentTimeMillis() + 2000L;
        for (File s : sources) {
            // The first future-dated source warns and ends the check; later ones are not looked
            // at.
            if (s.lastModified() > now) {
                Dialogs.showWarning(parent, s.getAbsolutePath() + " is dated in the future"
                        + (jarName == null ? "" : " (" + jarName + ")") + ": check the system clock.");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that a target can be run: for a class target, that the class files of the sources are up to
     * date. When they are not, asks whether to go on anyway; listener is not called.
     */
    public static boolean checkTarget(int kind, ContentMatcher project, MenuHost host, String title,
            Component parent, PostExecListener listener) {
        // Jars and other files need no date check.
        if (kind != TARGET_CLASS) {
            return true;
        }
        // For a Java host, only that file's own classes are checked, not the rest of the project.
        if (host != null && host.file.getName().endsWith(".java")) {
            List<File> classes = new ArrayList<>();
            ContentMatcher.collectClassFiles(host.file, false, false, classes, null, project);
            if (classes.isEmpty()) {
                // No class files are known yet, so the expected class beside the source is
                // checked, and an uncompiled file shows as missing.
                classes.add(new File(host.file.getParentFile(), nameOf(host.file) + ".class"));
            }
            List<File> sources = new ArrayList<>();
            // One copy of the source per class, so class i is paired with source i.
            for (int i = 0; i < classes.size(); i++) {
                sources.add(host.file);
            }
            return checkDates(parent, title, false, sources, classes, project, false, false, true, false);
        }
        // Without a Java host the whole project is checked. With no project, nothing is checked.
        return project == null || checkProjectDates(title, project);
    }

    // ---- running commands ----

    /** Splits a command-line argument text at blanks; quotes group, a backslash escapes the next char. */
    static List<String> splitArgs(String args) {
        // null gives an empty list, as does a text made only of blanks.
        List<String> result = new ArrayList<>();
        if (args == null) {
            return result;
        }
        StringBuilder cur = new StringBuilder();
        boolean inQuote = false;
        // any records that a token was started, even an empty one. Plain blanks yield no argument,
        // but "" yields an empty one: `a "b c" ""` gives [a, b c, ""].
        boolean any = false;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            // A backslash takes the next char as it is, inside or outside quotes, so \" gives a
            // literal quote. A lone backslash at the very end is kept as a backslash.
            if (c == '\\' && i + 1 < args.length()) {
                cur.append(args.charAt(++i));
                any = true;
            } else if (c == '"') {
                // The quotes themselves are dropped, and quoting can start inside a token: a"b c"
                // gives the single argument ab c.
                inQuote = !inQuote;
                any = true;
            } else if (Character.isWhitespace(c) && !inQuote) {
                if (any) {
                    result.add(cur.toString());
                    cur.setLength(0);
                    any = false;
                }
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) {
            result.add(cur.toString());
        }
        return result;
    }

    /**
     * Starts a command; its output goes to the target, line by line, in the charset. When it ends, its result
     * goes to the listener (on the event thread). Returns the process, or null when it could not start (the
     * failure is in the messages).
     */
    private static Process start(List<String> cmd, File workDir, Charset charset, OutputSink.Target target,
            Component parent, ContentMatcher project, PostExecListener listener, RunListener help, boolean isRun,
            OutputCapture capture) {
        Process process;
        try {
            // A null workDir runs the command in the directory given by user.dir.
            process = ProcessLauncher.startProcess(cmd,
                    (workDir == null ? new File(System.getProperty("user.dir")) : workDir).getAbsolutePath(), "", 0,
                    parent);
        } catch (IOException e) {
            message(String.join(" ", cmd) + ": " + ErrorMessages.messageOf(e));
            if (listener != null) {
                listener.onPostExec(new ExecResult(-1, true, true));
            }
            return null;
        }
        if (isRun) {
            // The run state is set under the class lock that the pump, endCurrentRun and sendInput
            // use, and before the pump starts, so the pump never sees an older currentRun as this
            // one.
            synchronized (MenuHost.class) {
                currentRun = process;
                // Reset for each new run, so ending an earlier run does not mark this one as ended
                // by the user.
                currentRunKilled = false;
                currentCapture = capture;
                currentInput = new AsyncWriter(process.getOutputStream(), charset);
                currentInput.start();
            }
            // runStateListener is told on the event thread, like the end of the run.
            SwingUtilities.invokeLater(() -> runStateListener.accept(true));
        }
        // Registered before the pump starts, so work can be chained onto this process while it
        // runs.
        PostExecListener[] end = processStarted(project, listener);
        Thread pump = new Thread(() -> {
            boolean[] errors = new boolean[1];
            // InputStreamReader keeps a character whole when its bytes arrive in two separate
            // reads.
            try (Reader in = new InputStreamReader(process.getInputStream(), charset)) {
                char[] buf = new char[4096];
                int n;
                // read returns -1 at the end of output and never 0 for a non-empty buffer, so the
                // loop ends only at the end of output.
                while ((n = in.read(buf)) > 0) {
                    String chunk = new String(buf, 0, n);
                    if (!isRun && chunk.contains("error")) {
                        errors[0] = true;
                    }
                    // invokeLater runs its tasks in order, so the chunks reach the target in the
                    // order they were read.
                    SwingUtilities.invokeLater(() -> {
                        target.write(chunk, charset, 0);
                        if (capture != null) {
                            capture.handleNameWithKind(chunk, MessageType.OUTPUT);
                        }
                    });
                }
            } catch (IOException e) {
                // the process closed its output
            }
            // The exit code is waited for only after the output has ended.
            int exit = ProcessUtils.waitFor(process);
            boolean killed;
            synchronized (MenuHost.class) {
                // Read under the lock, so a kill that comes just before the end still counts.
                killed = isRun && currentRunKilled;
                // Only the pump of the current run clears the run state. A compile pump, or the
                // pump of an older run, leaves a newer run alone.
                if (currentRun == process) {
                    currentRun = null;
                    currentCapture = null;
                    if (currentInput != null) {
                        currentInput.close();
                        currentInput = null;
                    }
                }
            }
            // A compile has errors if its output said "error" or it exited non-zero. The flag is
            // set only for compiles, so a run never reports errors here.
            ExecResult result = new ExecResult(exit, killed, errors[0] || (!isRun && exit != 0));
            SwingUtilities.invokeLater(() -> {
                // For a run ended by the user with exit code 1, the line reads " ----process ended
                // by user. ----exit code 1.".
                message(isRun ? (killed ? " ----process ended by user." : "") + " ----exit code " + exit + "."
                        : exit == 0 ? " ----operation complete." : " ----exit code " + exit + ".");
                // Also called for runs, though only compiles and tools set the busy state.
                setBusy(false);
                if (isRun) {
                    runStateListener.accept(false);
                }
                // help is highlighted on any non-zero exit, including a run ended by the user.
                if (exit != 0 && help != null) {
                    help.highlight();
                }
                if (capture != null) {
                    FileDocument.userAction(capture);
                }
                // The listener is taken only when the process ends, so anything chained onto it
                // while the process ran is called too.
                PostExecListener last = processEnded(end);
                if (last != null) {
                    last.onPostExec(result);
                }
            });
        }, "exec " + cmd.get(0));
        // A daemon, so the pump of a program that still runs does not keep this JVM from exiting.
        pump.setDaemon(true);
        // Only compiles and tools show the wait cursor, because a run may last long and take
        // input.
        if (!isRun) {
            setBusy(true);
        }
        pump.start();
        return process;
    }

    /** The processes that run: the listener each tells when it ends (boxed), with its project or null. */
    private static final Map<PostExecListener[], ContentMatcher> processEnds = new LinkedHashMap<>();

    /** A process started for a project (or none): its listener is boxed, so that work can be chained onto it. */
    static PostExecListener[] processStarted(ContentMatcher project, PostExecListener listener) {
        // A one-slot array, so chainAfterProcess can swap the listener while the process runs and
        // the pump calls the listener that is there at the end.
        PostExecListener[] end = {listener};
        synchronized (processEnds) {
            processEnds.put(end, project);
        }
        return end;
    }

    /** A process ended: the listener to tell now, with what was chained onto it. */
    static PostExecListener processEnded(PostExecListener[] end) {
        synchronized (processEnds) {
            processEnds.remove(end);
            return end[0];
        }
    }

    /**
     * Chains work onto the end of the last process started for the project that still runs: its listener is
     * replaced by the one the chain makes of it. Returns whether such a process runs.
     */
    public static boolean chainAfterProcess(ContentMatcher project, UnaryOperator<PostExecListener> chain) {
        synchronized (processEnds) {
            PostExecListener[] last = null;
            for (Map.Entry<PostExecListener[], ContentMatcher> e : processEnds.entrySet()) {
                // Projects are compared by identity; a null project matches the processes started
                // with none.
                if (e.getValue() == project) {
                    // Keeps the last match, which is the process started latest for the project.
                    last = e.getKey();
                }
            }
            if (last != null) {
                // The chain gets the current listener, which may be null, and returns the one to
                // call when the process ends.
                last[0] = chain.apply(last[0]);
            }
            return last != null;
        }
    }

    /** Whether a program started by a run is still running. */
    public static boolean isRunInProgress() {
        synchronized (MenuHost.class) {
            // A program that has died but whose pump has not yet cleared it does not count as
            // running.
            return currentRun != null && currentRun.isAlive();
        }
    }

    /** Asks whether to end the program that runs, before a new run. */
    public static boolean shouldEndCurrentRun() {
        return Dialogs.askOkCancel(null, "A program is running. End it and start the new run?");
    }

    /** Ends the running program; when wait is set, waits until it is gone. Returns whether none runs now. */
    public static boolean endCurrentRun(boolean wait) {
        Process p;
        synchronized (MenuHost.class) {
            p = currentRun;
            // Marked killed even when nothing runs; start resets the mark for the next run.
            currentRunKilled = true;
        }
        if (p == null) {
            return true;
        }
        // Descendants first, then the program, so processes it started do not outlive it.
        p.descendants().forEach(ProcessHandle::destroy);
        p.destroy();
        if (wait) {
            try {
                // Up to 3 seconds for an orderly end, then the process is killed forcibly.
                if (!p.waitFor(3, java.util.concurrent.TimeUnit.SECONDS)) {
                    p.destroyForcibly().waitFor();
                }
            } catch (InterruptedException e) {
                // The interrupt is kept for the caller, and false is returned because the program
                // may still be running.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return !p.isAlive();
    }

    /** Sends text to the standard input of the running program; returns whether a running program took it. */
    public static boolean sendInput(String input, Charset charset) {
        Process p;
        AsyncWriter writer;
        synchronized (MenuHost.class) {
            p = currentRun;
            writer = currentInput;
        }
        // Nothing is queued when no program runs, so typed text never carries over to the next
        // run.
        if (p == null || !p.isAlive() || writer == null) {
            return false;
        }
        // Queued first and then drained in order, so text queued by another call is written here
        // as well.
        pendingInput.enqueue(input, charset);
        if (currentCapture != null) {
            currentCapture.handleNameWithKind(input, MessageType.INPUT);
        }
        boolean taken = true;
        for (PendingInput next; (next = pendingInput.dequeue()) != null; ) {
            // taken becomes false if any piece is refused, but the later pieces are still tried.
            taken &= writer.append(next.text().toCharArray(), next.text().length());
        }
        return taken;
    }

    /** Ends the input of the running program. */
    public static void endInput() {
        Process p;
        synchronized (MenuHost.class) {
            p = currentRun;
            // The writer is dropped under the lock, so the pump's cleanup finds none to close.
            if (currentInput != null) {
                currentInput.close();
                currentInput = null;
            }
        }
        if (p != null) {
            try {
                // Closing the stream gives the program the end of its input.
                p.getOutputStream().close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    // ---- compile ----

    /** The project's class path: its classes directory and the jar files it holds. */
    private static String classPath(ContentMatcher project, File extra) {
        // Order: extra first, then the classes directory, then the project's jars. With none of
        // them the text is empty, and javacCommand then leaves out -cp.
        List<String> parts = new ArrayList<>();
        if (extra != null) {
            parts.add(extra.getAbsolutePath());
        }
        if (project != null) {
            File classes = project.getDirSetting(ContentMatcher.DIR_CLASSES);
            if (classes != null) {
                parts.add(classes.getAbsolutePath());
            }
            for (File f : project.getFiles()) {
                if (FileNames.endsWithIgnoreCase(f.getName(), ".jar")) {
                    parts.add(f.getAbsolutePath());
                }
            }
        }
        // With extra /w, classes /w/out and one jar /w/x.jar on a Unix system, the text is
        // "/w:/w/out:/w/x.jar".
        return String.join(File.pathSeparator, parts);
    }

    /** The %-variable template of the compile command: a source file's path. */
    private static final ProgramNode SOURCE_PATH = new ProgramNode(new HeadPathProvider(null, false),
            new ConstantString(File.separator), new JarPathProvider(null));

    /** Resolves a template for a file of the project (or of none); null when it cannot (the messages say why). */
    private static String resolve(ProgramNode template, ContentMatcher project, File file, String target) {
        MemberDeclaration result = new MemberDeclaration();
        // The project's main file is passed even when the template is resolved for another file.
        String text = template.resolve(new ExecutionContext(project, file, project == null ? null
                : project.mainFile(), null, target, null), result);
        // A null text means the template could not be resolved; the descriptor says why.
        if (text == null) {
            message((file == null ? "" : file.getName() + ": ") + result.getDescriptor() + ".");
        }
        return text;
    }

    private static List<String> javacCommand(List<File> sources, ContentMatcher project, Charset charset) {
        List<String> cmd = new ArrayList<>();
        cmd.add(jdkTool("javac"));
        // -g keeps all debugging information, including local variables, for debug runs.
        cmd.add("-g");
        cmd.add("-encoding");
        cmd.add(charset.name());
        File classes = project == null ? null : project.getDirSetting(ContentMatcher.DIR_CLASSES);
        if (classes != null) {
            // The classes directory is made so that javac can write into it.
            classes.mkdirs();
            cmd.add("-d");
            cmd.add(classes.getAbsolutePath());
        }
        String cp = classPath(project, null);
        if (!cp.isEmpty()) {
            cmd.add("-cp");
            cmd.add(cp);
        }
        File src = project == null ? null : project.getDirSetting(ContentMatcher.DIR_SRC);
        if (src != null) {
            cmd.add("-sourcepath");
            cmd.add(src.getAbsolutePath());
        }
        // Source paths come last, so writeArgFile can take them off the end. One that cannot be
        // resolved cancels the whole compile.
        for (File f : sources) {
            String path = resolve(SOURCE_PATH, project, f, null);
            if (path == null) {
                return null;
            }
            cmd.add(path);
        }
        return cmd;
    }

    /**
     * Compiles a file, or (with no file) the Java sources of the project, with javac; the output goes to the
     * messages, and the result to the listener. Returns whether the compile started.
     */
    public static boolean compile(int kind, ContentMatcher project, File file, String title, Frame parent,
            PostExecListener listener) {
        List<File> sources = new ArrayList<>();
        if (file != null) {
            sources.add(file.getAbsoluteFile());
        } else if (project != null) {
            for (File f : project.getFiles(ContentMatcher.KIND_SOURCE | ContentMatcher.KIND_TEST)) {
                if (f.getName().endsWith(".java")) {
                    sources.add(f);
                }
            }
        }
        if (sources.isEmpty()) {
            message((title == null ? "" : title + ": ") + "no Java source files to compile.");
            return false;
        }
        if (!checkCompiler(false)) {
            return false;
        }
        // All sources are read in one charset: that of the first.
        Charset charset = getCharset(sources.get(0));
        // javac runs in the project file's directory, else in the source's own directory.
        File workDir = project != null ? project.getFile().getParentFile() : sources.get(0).getParentFile();
        List<String> cmd = javacCommand(sources, project, charset);
        if (cmd == null) {
            return false;
        }
        // Only with more than one source; a single path stays on the command line.
        if (sources.size() > 1) {
            // the source paths go to an argument file (javac's @file), deleted when javac ends
            File argFile = writeArgFile(cmd.subList(cmd.size() - sources.size(), cmd.size()));
            if (argFile == null) {
                return false;
            }
            // The deleter wraps the caller's listener, so the file is removed when javac ends and
            // the caller is still told.
            listener = new PostExecDeleter(argFile, "after compiling", listener);
        }
        // Outside verbose mode only the first 8 words are shown, followed by " ...".
        final int shown = MainWindow.isVerbose() ? cmd.size() : 8;
        message(" ----exec: " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), shown)))
                + (cmd.size() > shown ? " ..." : ""));
        for (File f : sources) {
            addRecent(f);
        }
        openMessagesBlock(file, title, project, workDir);
        // sources is not empty here, so with no file the project is set, and it names the capture.
        return start(cmd, workDir, charset, messages, parent, project, listener, null, false,
                new OutputCapture((file != null ? file : project.getFile()).getAbsolutePath(),
                        sources.stream().map(File::getAbsolutePath).toList(),
                        project == null ? null : project.getFile().getAbsolutePath(), UserActionKind.COMPILE)) != null;
    }

    /**
     * Moves arguments (a view of the end of a command) to a temporary argument file, which the command reads
     * as its @file; returns the file, or null when it cannot be written (the messages say why).
     */
    static File writeArgFile(List<String> args) {
        StringBuilder text = new StringBuilder();
        for (String arg : args) {
            // Each argument is quoted on its own line, with backslashes and quotes escaped: C:\a
            // b\X.java becomes "C:\\a b\\X.java".
            text.append('"').append(arg.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"\n");
        }
        try {
            // Not deleted here. compile wraps its listener so the file is deleted when javac ends.
            File file = File.createTempFile("javac", ".args");
            java.nio.file.Files.writeString(file.toPath(), text, Charset.defaultCharset());
            // args is a view of the command, so clearing it removes the paths from the command
            // itself. The @file argument takes their place.
            args.clear();
            args.add("@" + file.getAbsolutePath());
            return file;
        } catch (IOException e) {
            message("Compile: no argument file: " + ErrorMessages.messageOf(e));
            return null;
        }
    }

    /**
     * Starts a block of output in the messages console: the source locations its lines name are resolved in the
     * working directory and the project.
     */
    private static void openMessagesBlock(File file, String title, ContentMatcher project, File workDir) {
        // Queued before the command starts, so the block is open before any of the command's
        // output, which also goes through invokeLater.
        SwingUtilities.invokeLater(() -> {
            MainWindow window = MainWindow.getActive();
            if (window != null && window.messagePanel != null) {
                window.messagePanel.openLogFile(file, title, 0, project, workDir, null);
            }
        });
    }

    /**
     * Runs a tool on one file: kind {@link #TOOL_COMPILE} compiles it (the compile-files batch does this for
     * each file in turn); other kinds run it. The result goes to the listener.
     */
    public static boolean runTool(String path, String commandName, int kind, Component compiler,
            PostExecListener listener, String workDir, String args, Charset charset, boolean quiet) {
        File f = new File(path);
        // A compile takes no notice of workDir, args or charset; compile chooses its own.
        if (kind == TOOL_COMPILE) {
            if (!quiet) {
                message(commandName + ": " + path);
            }
            return compile(kind, null, f, commandName, null, listener);
        }
        List<String> cmd = new ArrayList<>();
        // The file itself is the program, and its arguments are split like run arguments.
        cmd.add(path);
        cmd.addAll(splitArgs(args));
        Charset cs = charset != null ? charset : getCharset(f);
        openMessagesBlock(f, commandName, null, workDir == null ? f.getParentFile() : new File(workDir));
        // Output goes to the messages, not to Run I/O, and this is not a run: it takes no input
        // and End Run does not end it.
        return start(cmd, workDir == null ? f.getParentFile() : new File(workDir), cs, messages, compiler,
                null, listener, null, false, null) != null;
    }

    // ---- run and debug ----

    /**
     * Runs a program: a class (activePath is its class file, className its name), a jar, or another file,
     * with the arguments; its output goes to the Run I/O text. When it fails, help is highlighted.
     */
    public static boolean run(String activePath, String className, int kind, int number, Charset charset,
            ContentMatcher project, File projectFile, MenuHost host, String args, Component parent,
            RunListener help, EnumSet<CheckFlag> flags) {
        // number and flags play no part in a run.
        return launchJava(activePath, className, kind, charset, project, projectFile, host, args, parent, help,
                null);
    }

    /**
     * Runs a program for debugging: like {@link #run}, with the JDWP agent listening on a free port, to which
     * the debugger panel attaches.
     */
    public static boolean debug(String activePath, String className, int kind, int number, Charset charset,
            ContentMatcher project, File projectFile, MenuHost host, String args, Component parent,
            RunListener help, EnumSet<CheckFlag> flags) {
        if (kind == TARGET_OTHER) {
            // Other files are debugged with gdb; Java targets get a JDWP port.
            return GdbDebugSession.debug(new File(activePath), splitArgs(args));
        }
        int port;
        // Port 0 lets the system pick a free loopback port. The probe is closed before the program
        // listens on that port.
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        } catch (IOException e) {
            message("Debug: no free port: " + e.getMessage());
            return false;
        }
        boolean started = launchJava(activePath, className, kind, charset, project, projectFile, host, args, parent,
                help, "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:" + port);
        if (started && kind != TARGET_OTHER) {
            // the debugger panel attaches to the program's jdwp agent once it listens
            Breakpoints.attachToPanel("127.0.0.1", port);
        }
        return started;
    }

    private static boolean launchJava(String activePath, String className, int kind, Charset charset,
            ContentMatcher project, File projectFile, MenuHost host, String args, Component parent,
            RunListener help, String agent) {
        // Only one run at a time: a second run is refused, not queued.
        if (isRunInProgress()) {
            message("A program is already running.");
            return false;
        }
        File active = new File(activePath);
        List<String> cmd = new ArrayList<>();
        File workDir;
        if (kind == TARGET_OTHER) {
            // Other files are started directly, in their own directory.
            cmd.add(active.getAbsolutePath());
            workDir = active.getParentFile();
        } else {
            cmd.add(jdkTool("java"));
            if (agent != null) {
                cmd.add(agent);
            }
            // The run's charset becomes file.encoding, UTF-8 when none is given.
            cmd.add("-Dfile.encoding=" + (charset == null ? StandardCharsets.UTF_8 : charset).name());
            if (kind == TARGET_JAR) {
                cmd.add("-jar");
                cmd.add(active.getAbsolutePath());
                workDir = active.getParentFile();
            } else {
                // The class path root is the class file's directory, moved up one level per dot in
                // the class name. With /w/a/b/C.class and a.b.C, the root is /w.
                File root = active.getAbsoluteFile().getParentFile();
                if (className != null) {
                    for (int dots = countDots(className); dots > 0 && root != null; dots--) {
                        root = root.getParentFile();
                    }
                }
                String cp = classPath(project, root);
                cmd.add("-cp");
                cmd.add(cp);
                // Without a class name, the file name without its extension is run, e.g. Hello for
                // Hello.class.
                cmd.add(className != null ? className : nameOf(active));
                workDir = root;
            }
        }
        if (project != null) {
            // With a project, every kind of target runs in the directory of the project file.
            workDir = project.getFile().getParentFile();
        }
        cmd.addAll(splitArgs(args));
        // Arguments are saved under the project file, else the host's file, else the file that is
        // run. Null arguments keep the old saved ones.
        File argsKey = projectFile != null ? projectFile : host != null ? host.file : active;
        synchronized (savedArgs) {
            if (args != null) {
                savedArgs.put(argsKey.getAbsoluteFile(), args);
            }
        }
        addRecent(argsKey);
        message(" ----exec: " + String.join(" ", cmd));
        // The capture records the run, or the debug run when an agent is given, as a user action
        // of the argsKey file.
        Process p = start(cmd, workDir, charset == null ? Charset.defaultCharset() : charset, runOutput, parent,
                project, null, help, true, new OutputCapture(argsKey.getAbsolutePath(),
                        List.of(active.getAbsolutePath()), project == null ? null : project.getFile().getAbsolutePath(),
                        agent == null ? UserActionKind.RUN : UserActionKind.DEBUG));
        return p != null;
    }

    private static int countDots(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '.') {
                n++;
            }
        }
        return n;
    }

    // ---- the Project and Build menus of the main window ----

    /** The Project menu: new, open, close, settings of the project, and adding the selected file to it. */
    static MnemonicMenu createProjectMenu(MainWindow window) {
        MnemonicMenu menu = new MnemonicMenu(65535, "Project", 'P', null, false);
        menu.add(new JMenuItem("New Project...")).addActionListener(e -> {
            SaveFileDialog wizard = new SaveFileDialog(window, window.getDefaultDirectory(), true);
            wizard.setLocationRelativeTo(window);
            wizard.setVisible(true);
        });
        menu.add(new JMenuItem("Open Project...")).addActionListener(e -> {
            File f = chooseProjectFile(window);
            ContentMatcher project = f == null ? null : ContentMatcher.fromFile(f);
            if (project != null) {
                window.openProject(project, true, false);
            } else if (f != null) {
                message(f.getAbsolutePath() + ": not a project file.");
            }
        });
        menu.add(new JMenuItem("Rename Project...")).addActionListener(e -> {
            if (window.getProject() != null) {
                RenameFileDialog.show(window, window.getProject());
                window.updateTitle();
            }
        });
        menu.add(new JMenuItem("Close Project")).addActionListener(e -> {
            if (window.getProject() != null) {
                window.closeProject(window.getProject(), true, false);
            }
        });
        menu.addSeparator();
        menu.add(new JMenuItem("Add Selected File to Project")).addActionListener(e -> {
            File f = window.getSelectedFile();
            ContentMatcher project = window.getProject();
            // With no current project, or more than one project open, the user picks one. With a
            // single open project that is current, the file goes straight to it.
            if (f != null && (project == null || ContentMatcher.getAll().size() > 1)) {
                // the user picks one of the open projects, or opens or makes one
                OpenFileDialog chooser = new OpenFileDialog(window, f, getCharset(f));
                chooser.pack();
                chooser.setLocationRelativeTo(window);
                chooser.setVisible(true);
                project = chooser.getChosenFile();
                // A project picked in the dialog that is not the current one is opened only when
                // the dialog's flag is set.
                if (project != null && chooser.isChosenFlag() && project != window.getProject()) {
                    window.openProject(project, true, false);
                }
            }
            if (f != null && project != null) {
                project.addFile(f, false, true);
            }
        });
        menu.add(new JMenuItem("Add Files to Project...")).addActionListener(e -> addFilesToProject(window));
        menu.add(new JMenuItem("Project Settings...")).addActionListener(e -> {
            if (window.getProject() != null) {
                window.getProject().getSettings().showDialog(window, null);
            }
        });
        menu.add(new JMenuItem("Jar/Zip Settings...")).addActionListener(e -> {
            if (window.getProject() != null) {
                ArchiveLoader.showDialog(window, window.getProject());
            }
        });
        menu.addSeparator();
        menu.add(createScratchMenu(window));
        menu.add(new JMenuItem("Open with Charset...")).addActionListener(e -> openWithCharset(window));
        menu.add(new JMenuItem("Reopen with Charset...")).addActionListener(e -> {
            File f = window.getSelectedFile();
            Charset cs = f == null ? null : CharsetDialog.chooseCharset(f.getName(), window);
            FileDocument doc = cs == null ? null : FileDocument.forFile(f);
            // The charset is stored only when there are no unsaved changes or they were discarded.
            // The window is then closed and opened again, so the file is read anew.
            if (cs != null && (doc == null || doc.confirmDiscard())) {
                synchronized (chosenCharsets) {
                    chosenCharsets.put(f.getAbsoluteFile(), cs);
                }
                if (doc != null) {
                    doc.close(false);
                }
                window.openFileWindow(f, 0);
            }
        });
        menu.add(new JMenuItem("Find in Files...")).addActionListener(e -> SearchFileChooser.showSearch(window));
        menu.add(new JMenuItem("Browse Jar or Zip...")).addActionListener(e -> {
            ZipBrowserDialog browser = new ZipBrowserDialog(window);
            File f = window.getSelectedFile();
            // The selected file is loaded only when it is a jar or a zip; the browser opens either
            // way.
            if (f != null && (FileNames.endsWithIgnoreCase(f.getName(), ".jar")
                    || FileNames.endsWithIgnoreCase(f.getName(), ".zip"))) {
                browser.loadZip(f, null, window);
            }
            browser.pack();
            browser.setLocationRelativeTo(window);
            browser.setVisible(true);
        });
        return menu;
    }

    /** Asks for files and directories (with a charset) and adds them to the open project. */
    private static void addFilesToProject(MainWindow window) {
        ContentMatcher project = window.getProject();
        if (project == null) {
            message("Add Files to Project: open a project first.");
            return;
        }
        AddFileChooser chooser = new AddFileChooser(window);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.finishSetup();
        chooser.addActionListener(e -> {
            if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                return;
            }
            File[] files = chooser.getSelectedFiles();
            // When the list of selected files is empty, the single selected file is taken.
            if (files.length == 0 && chooser.getSelectedFile() != null) {
                files = new File[] {chooser.getSelectedFile()};
            }
            Charset cs = chooser.getSelectedCharset();
            for (int i = 0; i < files.length; i++) {
                // Only files get the charset; directories are added without one.
                if (cs != null && files[i].isFile()) {
                    synchronized (chosenCharsets) {
                        chosenCharsets.put(files[i].getAbsoluteFile(), cs);
                    }
                }
                project.addFile(files[i], chooser.isChoiceSelected(), i == files.length - 1);
            }
            chooser.setPendingApproval(false);
        });
        chooser.setDialogVisible(true);
    }

    private static File chooseProjectFile(MainWindow window) {
        JFileChooser chooser = new JFileChooser(window.getDefaultDirectory());
        chooser.setFileFilter(new FileNameExtensionFilter("Projects (*" + ContentMatcher.getExtension() + ")",
                ContentMatcher.getExtension().substring(1)));
        return chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** The Build menu: compile, run and debug the file of the selected window (or the project); end the run. */
    static MnemonicMenu createBuildMenu(MainWindow window) {
        MnemonicMenu menu = new MnemonicMenu(65535, "Build", 'B', null, false);
        menu.add(new JMenuItem("Compile")).addActionListener(e -> {
            File f = window.getSelectedFile();
            // A project alone is enough: with no file, the project's sources are compiled.
            if (f == null && window.getProject() == null) {
                message("Compile: open a file or a project first.");
                return;
            }
            compile(0, window.getProject(), f, "Compile", window, null);
        });
        menu.add(new JMenuItem("Compile Files...")).addActionListener(
                e -> new CompileFileChooser(window).setDialogVisible(true));
        menu.add(new JMenuItem("Run")).addActionListener(e -> runFile(window, false));
        menu.add(new JMenuItem("Debug")).addActionListener(e -> runFile(window, true));
        menu.add(new JMenuItem("Toggle Breakpoint")).addActionListener(e -> {
            LabelCount at = findLabel(true);
            if (at != null) {
                boolean set = Breakpoints.toggle(at.label(), at.count());
                message((set ? "Breakpoint set at " : "Breakpoint removed at ") + at.label() + ":" + at.count());
            }
        });
        menu.addSeparator();
        // End Run does not wait; the pump reports the end in the messages.
        menu.add(new JMenuItem("End Run")).addActionListener(e -> endCurrentRun(false));
        return menu;
    }

    /**
     * Runs (or debugs) the selected file, else the project's main file, through {@link FileOpener#openFile}: it
     * checks the dates of the classes (asking whether to go on when they are out of date) and asks for the main class
     * when there are several.
     */
    static void runFile(MainWindow window, boolean debug) {
        ContentMatcher project = window.getProject();
        File f = window.getSelectedFile();
        // The selected file comes before the project's main file.
        if (f == null && project != null) {
            f = project.mainFile();
        }
        if (f == null) {
            message("Run: open a file or a project with a main file first.");
            return;
        }
        FileOpener.openFile(project, forFile(f), f, -1, window, null,
                debug ? EnumSet.of(RunFlag.DEBUG) : EnumSet.noneOf(RunFlag.class), null, hasFlagsMode() ? 32 : 0);
    }

    // ---- the debugger ----

    /** The debug session that the debugger panel holds, or null. */
    private static TreeSource debugSession;

    /** The debugger panel took a session (null when it ended): its dialogs and run-to-cursor go to it. */
    public static void attachSession(TreeSource session) {
        // Set by the debugger panel and read without a lock.
        debugSession = session;
    }

    /** An expression dialog of the debugger was answered: the session shows the result for the expression. */
    public static void showResult(String title, String expression, Component parent) {
        // Read once, so a session that ends meanwhile is not used halfway through.
        TreeSource session = debugSession;
        if (session == null) {
            message(title + ": no program is being debugged.");
            return;
        }
        session.showDialog(title, expression, parent);
    }

    /**
     * The file and caret line of the selected file window, for run-to-cursor and breakpoints; null when none is selected
     * (with report, a message says so).
     */
    public static LabelCount findLabel(boolean report) {
        MainWindow window = MainWindow.current();
        File f = window == null ? null : window.getSelectedFile();
        FileDocument doc = f == null ? null : FileDocument.forFile(f);
        if (doc == null) {
            if (report) {
                message("Select the window of a source file first.");
            }
            return null;
        }
        return new LabelCount(doc.getFile().getAbsolutePath(), doc.getCaretLine());
    }

    /**
     * The Scratch Files menu: the scratch files (temporary files the user names) to open, and their manager,
     * where they are added, removed and ordered.
     */
    private static MnemonicMenu createScratchMenu(MainWindow window) {
        MnemonicMenu menu = new MnemonicMenu(65535, "Scratch Files", 'S', null, false);
        // Scratch files live under the data temp directory, else the system temp directory. The
        // directory is made when the menu is built.
        File base = DataDirs.getTempDir() != null ? DataDirs.getTempDir()
                : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "scratch");
        dir.mkdirs();
        // A one-slot array, because the view is made before the registry it calls, and the
        // registry needs the view.
        TempFileRegistry[] registry = new TempFileRegistry[1];
        TempFileRegistry.View view = new TempFileRegistry.View() {
            @Override
            public void update(List<ReorderItem> items) {
                // The menu is rebuilt on every update: the files, a separator when there are any,
                // then the manager item.
                menu.removeAll();
                for (ReorderItem item : items) {
                    menu.add(new JMenuItem(item.getName())).addActionListener(e -> open(item.file()));
                }
                if (!items.isEmpty()) {
                    menu.addSeparator();
                }
                menu.add(new JMenuItem("Manage Scratch Files...")).addActionListener(
                        e -> registry[0].showManager(window));
            }

            @Override
            public void open(File file) {
                window.openFileWindow(file, 0);
            }

            @Override
            public boolean addEntry(String name, File file, boolean select, boolean moveCursor, boolean hidden) {
                update(registry[0].currentItems());
                // With select, the entry succeeds only when its window opens.
                return !select || window.openFileWindow(file, 0) != null;
            }
        };
        registry[0] = new TempFileRegistry(dir, view, view::update);
        view.update(registry[0].currentItems());
        return menu;
    }

    /** The chooser of the Open with Charset command, made when it is first used. */
    private static CharsetFileChooser charsetOpener;

    /** Asks for files and the charset to read them in, and opens them in windows. */
    private static void openWithCharset(MainWindow window) {
        // Made once, so its listener is added only once.
        if (charsetOpener == null) {
            charsetOpener = new CharsetFileChooser(DialogType.OPEN, window, null, null, null, null,
                    EnumSet.of(ChoiceOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserOption.class),
                    window.getDefaultDirectory());
            charsetOpener.setMultiSelectionEnabled(true);
            charsetOpener.finishSetup();
            charsetOpener.addActionListener(e -> {
                if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    return;
                }
                File[] files = charsetOpener.getSelectedFiles();
                if (files.length == 0 && charsetOpener.getSelectedFile() != null) {
                    files = new File[] {charsetOpener.getSelectedFile()};
                }
                Charset cs = charsetOpener.getSelectedCharset();
                for (File f : files) {
                    // A null charset leaves any stored choice as it was.
                    if (cs != null) {
                        synchronized (chosenCharsets) {
                            chosenCharsets.put(f.getAbsoluteFile(), cs);
                        }
                    }
                    window.openFileWindow(f, 0);
                }
                charsetOpener.setPendingApproval(false);
            });
        }
        charsetOpener.setDialogVisible(true);
    }

    /**
     * Asks for a file, the charset and whether to write a byte order mark, and writes the text of the selected
     * file window there; the window then shows that file.
     */
    static void saveAs(MainWindow window) {
        File f = window.getSelectedFile();
        FileDocument doc = f == null ? null : FileDocument.forFile(f);
        if (doc == null) {
            return;
        }
        PackageSaveChooser chooser = new PackageSaveChooser(window, null, null, f.getParentFile());
        // The first flag of the file, or -1 when it has none.
        List<Integer> types = FileCacheUtil.getFileFlags(f);
        chooser.configure(types.isEmpty() ? -1 : types.get(0), packageNameOf(f.getPath()), null);
        chooser.setSelectedFile(f);
        chooser.setCharset(getCharset(f), doc.hasBom());
        chooser.finishSetup();
        chooser.addActionListener(e -> {
            if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) || chooser.getSelectedFile() == null) {
                return;
            }
            File to = chooser.getSelectedFile().getAbsoluteFile();
            Charset cs = chooser.resolveCharset(getCharset(f));
            // Taken before writing, so only a newly made file is announced as created.
            boolean existed = to.exists();
            // A failed or refused save leaves the window as it was.
            if (!FileUtil.saveWithPrompt(to, cs, chooser.isBomSelected(), doc.textToWrite(), true, true, chooser)) {
                return;
            }
            if (!existed) {
                FileOperationNotifier.fireFileCreated(to);
            }
            // Saving under another file tells the documents that f is now to.
            if (!to.equals(f.getAbsoluteFile())) {
                FileDocument.renamed(f, to);
            }
            synchronized (chosenCharsets) {
                // The new file keeps the charset it was written in when it is opened again.
                chosenCharsets.put(to, cs);
            }
            // The caret line is taken before the close, and the new window opens at it.
            int line = doc.getCaretLine();
            doc.close(false);
            window.openFileWindow(to, line);
            chooser.setPendingApproval(false);
        });
        chooser.setDialogVisible(true);
    }

    /** Which file window is selected now, for {@link #restore}. */
    public static DocumentState getDocument() {
        MainWindow window = MainWindow.current();
        return new DocumentState(window == null ? null : window.getSelectedFile());
    }

    /**
     * Brings the window of the file that was selected back to the front (with the keyboard focus when focus
     * is set, else the dialog keeps it).
     */
    public static void restore(Component dialog, DocumentState state, boolean focus) {
        FileDocument doc = state == null || state.file() == null ? null : FileDocument.forFile(state.file());
        if (doc != null) {
            doc.select(focus);
        }
        // Without focus, the dialog takes the focus back after the window comes forward.
        if (!focus && dialog != null) {
            dialog.requestFocus();
        }
    }
}
