package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import solsavo.tool.ToolState;

/**
 * A project: its project file, the files it holds (each with kind flags), its directories (by the numeric
 * directory ids 96..103: sources, classes, temporary files, documentation, resources, tests, binaries, help),
 * its target, its properties and the tool data stored for it. The project file is a properties file; the
 * open projects are kept in a registry.
 */
public class ContentMatcher implements ApplicationSettings {
    /** Extension of project files. */
    private static final String EXTENSION = ".prj";

    /** File kinds (flags of a project file entry). */
    static final int KIND_SOURCE = 1;
    static final int KIND_TEST = 2;
    static final int KIND_MAIN = 32;
    /** Id of the main file, as nameFor/getFileForKind take it. */
    static final int MAIN_FILE = 104;

    /** Directory ids. */
    static final int DIR_SRC = 96;
    static final int DIR_CLASSES = 97;
    static final int DIR_TEST = 101;

    /** Target kinds: application class, jar, other. */
    static final int TARGET_CLASS = 3;
    static final int TARGET_JAR = 5;
    static final int TARGET_OTHER = 9;

    private static final String KEY_NAME = "name";
    private static final String KEY_FILES = "files";
    private static final String KEY_FILE = "file.";
    private static final String KEY_FLAGS = ".flags";
    private static final String KEY_DIR = "dir.";
    private static final String KEY_TARGET_KIND = "target.kind";
    private static final String KEY_TARGET = "target";
    private static final String KEY_PROP = "prop.";
    private static final String KEY_DATA = "data.";
    private static final String KEY_SETTING = "setting.";

    /**
     * The open projects; every access locks this list, and getAll hands out a copy.
     */
    private static final List<ContentMatcher> open = new ArrayList<>();

    /** The host of the window the project file is open in, or null; closed with the project. */
    MenuHost editor;

    private File file;
    private final Properties properties = new Properties();
    /** Files of the project, absolute, with their kind flags, in the order they were added. */
    private final Map<File, Integer> files = new LinkedHashMap<>();
    /** Tool data read from the project file but not yet asked for, by key. */
    private final Map<String, String> storedData = new LinkedHashMap<>();
    private final Map<String, ToolState> toolData = new LinkedHashMap<>();
    /** Listeners to changes of the project's file set (the main window's, for the project it opened). */
    private final ListenerList<ChangeListener2> changeListeners = new ListenerList<>();

    private ContentMatcher(File file) {
        this.file = file.getAbsoluteFile();
    }

    // ---- project files and the registry ----

    public static String getExtension() {
        return EXTENSION;
    }

    public static String getDefaultExtension() {
        return EXTENSION;
    }

    public static String defaultSuffix() {
        return EXTENSION;
    }

    /** Whether a path names a project file (by its extension). */
    public static boolean hasExtension(String path) {
        // Case-insensitive; ".prj" alone names no project.
        return FileNames.endsWithIgnoreCase(path, EXTENSION) && path.length() > EXTENSION.length();
    }

    public static boolean matches(File file) {
        return hasExtension(file.getName());
    }

    public static boolean isProjectFile(File file) {
        // A name with the extension is not enough: the file has to exist as a regular file.
        return file.isFile() && matches(file);
    }

    public static boolean isProject(File file) {
        return isProjectFile(file);
    }

    /** The open projects. */
    public static List<ContentMatcher> getAll() {
        synchronized (open) {
            return new ArrayList<>(open);
        }
    }

    public static List<ContentMatcher> all() {
        return getAll();
    }

    public static List<ContentMatcher> allMatchers() {
        return getAll();
    }

    /** Whether the project is still open. */
    public static boolean hasMatches(ContentMatcher project) {
        synchronized (open) {
            return open.contains(project);
        }
    }

    /** Forgets a closed project: it is no longer one of the open ones. */
    static void forget(ContentMatcher project) {
        synchronized (open) {
            open.remove(project);
        }
    }

    private static ContentMatcher findOpen(File file) {
        synchronized (open) {
            for (ContentMatcher project : open) {
                // Canonical paths are compared, so two spellings of one file find the same
                // project.
                if (sameFile(project.file, file)) {
                    return project;
                }
            }
        }
        return null;
    }

    /** The open project of a project file, or the project read from it; null when it is none or can't be read. */
    public static ContentMatcher load(File file) {
        if (file == null || !matches(file)) {
            return null;
        }
        // An open project is returned as it is, not read again.
        ContentMatcher project = findOpen(file);
        if (project != null) {
            return project;
        }
        // A project read here is not registered; fromFile registers it, and two loads of a file
        // that is not open give two objects.
        project = new ContentMatcher(file);
        if (!project.read()) {
            return null;
        }
        return project;
    }

    /** The project of a project file, opened (registered) when it was not open yet. */
    public static ContentMatcher fromFile(File file) {
        ContentMatcher project = load(file);
        if (project != null) {
            synchronized (open) {
                // Checked under the lock so two callers can't register the same project twice.
                if (!open.contains(project)) {
                    open.add(project);
                }
            }
        }
        return project;
    }

    public static ContentMatcher openProject(File file) {
        return fromFile(file);
    }

    /** The open project of a project file path. */
    public static ContentMatcher of(String path) {
        return path == null ? null : fromFile(new File(path));
    }

    /** The open project that is, or whose project file is, the given object, or null. */
    public static ContentMatcher forOwner(Object owner) {
        synchronized (open) {
            for (ContentMatcher project : open) {
                // Here File.equals compares paths as written, not canonical ones.
                if (owner == project || project.file.equals(owner)) {
                    return project;
                }
            }
        }
        return null;
    }

    public static ContentMatcher forContext(Object context) {
        if (context instanceof ContentMatcher) {
            return (ContentMatcher) context;
        }
        if (context instanceof File) {
            return findOpen((File) context);
        }
        return forOwner(context);
    }

    /** Creates a new project file holding the given files (as sources). Errors are shown over parent. */
    public static boolean canSave(File file, Component parent, boolean overwrite, List<?> items) {
        if (file == null) {
            return false;
        }
        // An existing file is replaced only with overwrite.
        if (file.exists() && !overwrite) {
            showError(parent, file.getAbsolutePath() + ": file exists.");
            return false;
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            showError(parent, dir.getAbsolutePath() + ": can't create directory.");
            return false;
        }
        ContentMatcher project = new ContentMatcher(file);
        if (items != null) {
            for (Object item : items) {
                // Only File items count, all as sources; the new project is written but not
                // opened.
                if (item instanceof File) {
                    project.files.put(((File) item).getAbsoluteFile(), KIND_SOURCE);
                }
            }
        }
        String error = project.write(project.file);
        if (error != null) {
            showError(parent, error);
            return false;
        }
        return true;
    }

    /** The open projects that hold a file. */
    public static List<ContentMatcher> projectsOf(File file) {
        List<ContentMatcher> result = new ArrayList<>();
        for (ContentMatcher project : getAll()) {
            if (project.hasFile(file)) {
                result.add(project);
            }
        }
        return result;
    }

    /** The open project whose project file is this file, or null. */
    public static ContentMatcher projectFor(File file) {
        return findOpen(file);
    }

    /** Whether an open project holds the file. */
    public static boolean contains(File file) {
        return !projectsOf(file).isEmpty();
    }

    /** Whether a file is a test file of the project (or, with no project, of an open project). */
    public static boolean isTestFile(File file, ContentMatcher project) {
        if (project != null) {
            return project.isTest(file);
        }
        for (ContentMatcher p : getAll()) {
            if (p.isTest(file)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTest(File f) {
        Integer flags = files.get(f.getAbsoluteFile());
        if (flags != null && (flags & KIND_TEST) != 0) {
            return true;
        }
        File testDir = getDirSetting(DIR_TEST);
        return testDir != null && isUnder(testDir, f);
    }

    private static boolean sameFile(File a, File b) {
        if (a == null || b == null) {
            // Two nulls are the same file; one null never matches.
            return a == b;
        }
        try {
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            // When a canonical path can't be had, the absolute paths are compared.
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }

    /** Whether f is dir or lies below it. */
    private static boolean isUnder(File dir, File f) {
        String d = dir.getAbsolutePath();
        String p = f.getAbsolutePath();
        // The separator keeps "/a/src2" from counting as under "/a/src".
        return p.equals(d) || p.startsWith(d.endsWith(File.separator) ? d : d + File.separator);
    }

    private static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.ERROR_MESSAGE);
    }

    // ---- class files ----

    /**
     * Collects the class files of a source file, or the class files in a directory (all levels when
     * recursive), or a class or jar file itself. The class files of a source file are looked for beside it
     * and in the project's classes directory; with a selection, only its files are taken.
     */
    public static void collectClassFiles(File file, boolean recursive, boolean withJars,
            Collection<? super File> result, FileSelection selection, ContentMatcher project) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    if (recursive) {
                        collectClassFiles(child, true, withJars, result, selection, project);
                    }
                } else if (isClassFile(child, withJars) && selected(child, selection)) {
                    result.add(child);
                }
            }
            return;
        }
        // A class or jar file given directly is taken whether or not withJars is set.
        if (isClassFile(file, true)) {
            if (selected(file, selection)) {
                result.add(file);
            }
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The name without its last extension: "Foo.java" finds Foo.class and the nested
        // Foo$Inner.class and Foo$1.class.
        String base = dot < 0 ? name : name.substring(0, dot);
        List<File> dirs = new ArrayList<>();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            dirs.add(parent);
        }
        File classes = project == null ? null : project.getDirSetting(DIR_CLASSES);
        if (classes != null) {
            File srcRoot = project.sourceRootOf(file);
            if (srcRoot != null && parent != null) {
                // The package path below the source root is kept: /p/src/a/b/Foo.java with classes
                // /p/bin is looked for in /p/bin/a/b.
                String rel = parent.getAbsolutePath().substring(srcRoot.getAbsolutePath().length());
                dirs.add(new File(classes, rel));
            } else {
                // A source outside the source and test roots is looked for at the top of the
                // classes directory.
                dirs.add(classes);
            }
        }
        for (File dir : dirs) {
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                String cn = child.getName();
                if (cn.endsWith(".class") && (cn.equals(base + ".class") || cn.startsWith(base + "$"))
                        && selected(child, selection) && !result.contains(child)) {
                    result.add(child);
                }
            }
        }
    }

    public static void collectFiles(File file, boolean recursive, boolean withJars,
            Collection<? super File> result, FileSelection selection, ContentMatcher project) {
        collectClassFiles(file, recursive, withJars, result, selection, project);
    }

    private static boolean isClassFile(File file, boolean withJars) {
        String name = file.getName();
        return name.endsWith(".class") || (withJars && FileNames.endsWithIgnoreCase(name, ".jar"));
    }

    private static boolean selected(File file, FileSelection selection) {
        if (selection == null) {
            return true;
        }
        if (selection.file != null && sameFile(selection.file, file)) {
            return true;
        }
        if (selection.files != null) {
            for (File f : selection.files) {
                if (sameFile(f, file)) {
                    return true;
                }
            }
        }
        return false;
    }

    private File sourceRootOf(File f) {
        File src = getDirSetting(DIR_SRC);
        if (src != null && isUnder(src, f)) {
            return src;
        }
        File test = getDirSetting(DIR_TEST);
        if (test != null && isUnder(test, f)) {
            return test;
        }
        return null;
    }

    /** The class files of the project's source files, and the jar files it holds. */
    public List<File> getClassAndJarFiles() {
        List<File> result = new ArrayList<>();
        for (File f : files.keySet()) {
            if (FileNames.endsWithIgnoreCase(f.getName(), ".jar")) {
                result.add(f);
            } else {
                // Files of the project only, not the directories below them.
                collectClassFiles(f, false, false, result, null, this);
            }
        }
        return result;
    }

    // ---- reading and writing ----

    private boolean read() {
        // Read into a separate table so a failed read leaves the project as it was.
        Properties loaded = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            loaded.load(in);
        } catch (IOException e) {
            return false;
        }
        Map<File, Integer> readFiles = new LinkedHashMap<>();
        File base = file.getParentFile();
        // a number that is none (files, flags, target kind) fails the read, as a file that can't be read does
        try {
            // The target kind is parsed only so a bad number fails the read here rather than later
            // in getTargetKind.
            Integer.parseInt(loaded.getProperty(KEY_TARGET_KIND, "-1"));
            int count = Integer.parseInt(loaded.getProperty(KEY_FILES, "0"));
            for (int i = 0; i < count; i++) {
                String path = loaded.getProperty(KEY_FILE + i);
                // A missing entry is skipped; entries past the count are never read.
                if (path == null) {
                    continue;
                }
                // An entry without flags is a source.
                int flags = Integer.parseInt(loaded.getProperty(KEY_FILE + i + KEY_FLAGS, "" + KIND_SOURCE));
                // Relative paths stand against the project file's directory.
                readFiles.put(resolve(base, path), flags);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        properties.clear();
        properties.putAll(loaded);
        files.clear();
        files.putAll(readFiles);
        storedData.clear();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(KEY_DATA)) {
                // Tool data stays a string until loadData asks for it.
                storedData.put(key.substring(KEY_DATA.length()), properties.getProperty(key));
            }
        }
        return true;
    }

    private static File resolve(File base, String path) {
        File f = new File(path);
        // A relative path with no base stands against the working directory.
        return f.isAbsolute() || base == null ? f.getAbsoluteFile() : new File(base, path).getAbsoluteFile();
    }

    private String relative(File f) {
        File base = file.getParentFile();
        if (base != null && isUnder(base, f)) {
            // Only files under the project file's directory are written relative, with '/' between
            // names: /p/src/A.java for /p/x.prj is "src/A.java". Others keep their absolute path.
            String path = f.getAbsolutePath().substring(base.getAbsolutePath().length());
            while (path.startsWith(File.separator)) {
                path = path.substring(1);
            }
            return path.replace(File.separatorChar, '/');
        }
        return f.getAbsolutePath();
    }

    /** Writes the project to a file; returns an error message, or null. */
    private String write(File to) {
        Properties out = new Properties();
        for (String key : properties.stringPropertyNames()) {
            // The old file entries, count and data are dropped and written again from the maps, so
            // the entries are numbered 0 to count - 1 with no gaps.
            if (!key.startsWith(KEY_FILE) && !key.startsWith(KEY_DATA) && !key.equals(KEY_FILES)) {
                out.setProperty(key, properties.getProperty(key));
            }
        }
        int i = 0;
        for (Map.Entry<File, Integer> e : files.entrySet()) {
            out.setProperty(KEY_FILE + i, relative(e.getKey()));
            out.setProperty(KEY_FILE + i + KEY_FLAGS, String.valueOf(e.getValue()));
            i++;
        }
        out.setProperty(KEY_FILES, String.valueOf(i));
        for (Map.Entry<String, String> e : storedData.entrySet()) {
            out.setProperty(KEY_DATA + e.getKey(), e.getValue());
        }
        // The tool states come after the stored strings and replace one with the same key. Each is
        // "class name:data", read back by loadData up to the first colon.
        for (Map.Entry<String, ToolState> e : toolData.entrySet()) {
            out.setProperty(KEY_DATA + e.getKey(), e.getValue().getClass().getName() + ':'
                    + e.getValue().toData(file));
        }
        try (OutputStream os = new FileOutputStream(to)) {
            out.store(os, null);
        } catch (IOException e) {
            return to.getAbsolutePath() + ": " + e.getMessage();
        }
        // Listeners hear of the file only after it was written.
        FileOperationNotifier.fireFileModified(to);
        return null;
    }

    private void save() {
        String error = write(file);
        if (error != null) {
            // A failed save is reported on the console; the project in memory keeps its changes.
            Console.errorLine(error);
        }
    }

    /** Re-reads the project file (after it, or the settings, changed on disk). */
    public void refresh() {
        // Only an existing file that reads well replaces the project; the tool states then go and
        // the listeners get all file paths as an update.
        if (file.isFile() && read()) {
            toolData.clear();
            List<String> names = files.keySet().stream().map(File::getPath).toList();
            fireChange(listener -> listener.onUpdate(new SearchEvent(this, names, false)));
        }
    }

    /**
     * Forgets what the project holds in memory: its tool data, its properties, its files, its settings, as
     * the flags say; then re-reads the rest from the project file.
     */
    public void reset(boolean clearData, boolean clearProperties, boolean clearFiles, boolean clearSettings) {
        if (clearData) {
            toolData.clear();
            storedData.clear();
        }
        if (clearProperties) {
            properties.stringPropertyNames().stream().filter(k -> k.startsWith(KEY_PROP))
                    .forEach(properties::remove);
        }
        if (clearFiles) {
            files.clear();
            fireChange(ChangeListener2::onReset);
        }
        if (clearSettings) {
            properties.stringPropertyNames().stream().filter(k -> k.startsWith(KEY_SETTING))
                    .forEach(properties::remove);
        }
        // With no flag set the project is read again from its file; nothing is saved here.
        if (!clearData && !clearProperties && !clearFiles && !clearSettings) {
            refresh();
        }
    }

    /** Writes the project to a new file; the project then stands in that file. */
    public boolean moveTo(File newFile, Component parent) {
        File to = newFile.getAbsoluteFile();
        File old = file;
        // The old properties are kept to put back when writing fails.
        Properties kept = (Properties) properties.clone();
        // Set first so relative() works against the new file's directory.
        file = to;
        // the directories and the target stand relative to the project file too
        kept.stringPropertyNames().stream().filter(k -> k.startsWith(KEY_DIR) || k.equals(KEY_TARGET))
                .filter(k -> !kept.getProperty(k).isEmpty())
                .forEach(k -> properties.setProperty(k, relative(resolve(old.getParentFile(), kept.getProperty(k)))));
        String error = write(to);
        if (error != null) {
            file = old;
            // The new values are overwritten with the old ones; a key that was only added stays.
            properties.putAll(kept);
            showError(parent, error);
            return false;
        }
        return true;
    }

    // ---- names ----

    public File getFile() {
        return file;
    }

    public File getProjectFile() {
        return file;
    }

    /** The project's name: its file's name without the extension. */
    public String getProjectName() {
        String name = file.getName();
        // The extension is cut only when the name has it: "demo.prj" gives "demo".
        return hasExtension(name) ? name.substring(0, name.length() - EXTENSION.length()) : name;
    }

    public String getLabel() {
        // The "name" property, when set, stands for the file's name.
        return properties.getProperty(KEY_NAME, getProjectName());
    }

    public String getDisplayName() {
        return getLabel() + " (" + file.getAbsolutePath() + ")";
    }

    @Override
    public String toString() {
        return getProjectName();
    }

    // ---- files ----

    public boolean hasFile(File f) {
        return files.containsKey(f.getAbsoluteFile());
    }

    /** Adds a file (a directory: the files in it, at all levels when recursive) and, when save is set, saves. */
    public void addFile(File f, boolean recursive, boolean save) {
        List<String> added = new ArrayList<>();
        addFile(f, recursive, added);
        if (!added.isEmpty()) {
            fireChange(listener -> listener.onInsert(new SearchEvent(this, added, false)));
        }
        if (save) {
            save();
        }
    }

    /** Adds a file or the files of a directory; the paths of the files that were not in the project go to added. */
    private void addFile(File f, boolean recursive, List<String> added) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    // In a directory, files are always taken, subdirectories only when recursive.
                    if (child.isFile() || recursive) {
                        addFile(child, recursive, added);
                    }
                }
            }
        } else {
            File abs = f.getAbsoluteFile();
            // A file already in the project keeps its flags and is not reported as added.
            if (!files.containsKey(abs)) {
                // A file under the test directory becomes a test, any other a source.
                files.put(abs, isTest(abs) ? KIND_TEST : KIND_SOURCE);
                added.add(abs.getPath());
            }
        }
    }

    /** Takes files out of the project (files moved to the trash) and saves; the file views then need a reload. */
    public void removeFiles(List<? extends File> list) {
        List<String> removed = new ArrayList<>();
        for (File f : list) {
            if (files.remove(f.getAbsoluteFile()) != null) {
                removed.add(f.getAbsolutePath());
            }
        }
        // Saved even when nothing was removed; listeners hear only of files that were.
        save();
        if (!removed.isEmpty()) {
            fireChange(listener -> listener.onRemove(new SearchEvent(this, removed, true)));
        }
    }

    /** Registers a listener to changes of the file set: files added, removed, read again, forgotten. */
    public void addChangeListener(ChangeListener2 listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener2 listener) {
        changeListeners.remove(listener);
    }

    /** Hands a change of the file set to each listener, on the event thread. */
    private void fireChange(Consumer<ChangeListener2> change) {
        // Each listener gets its own call; off the event thread the calls are posted and run after
        // this method returns.
        for (ChangeListener2 listener : changeListeners.getListeners()) {
            if (SwingUtilities.isEventDispatchThread()) {
                change.accept(listener);
            } else {
                SwingUtilities.invokeLater(() -> change.accept(listener));
            }
        }
    }

    public List<File> getFiles() {
        return new ArrayList<>(files.keySet());
    }

    /** The files whose kind flags have any of the given ones. */
    public List<File> getFiles(int kinds) {
        List<File> result = new ArrayList<>();
        for (Map.Entry<File, Integer> e : files.entrySet()) {
            // A file counts when it has any of the flags asked for.
            if ((e.getValue() & kinds) != 0) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    public Set<File> getFilesOfKind(int kinds) {
        return new LinkedHashSet<>(getFiles(kinds));
    }

    @Override
    public List<File> sourceFiles(int kinds) {
        return getFiles(kinds);
    }

    /** The main file of the project: the first file marked main, else the first source file. */
    public File mainFile() {
        List<File> main = getFiles(KIND_MAIN);
        if (!main.isEmpty()) {
            return main.get(0);
        }
        List<File> sources = getFiles(KIND_SOURCE);
        return sources.isEmpty() ? null : sources.get(0);
    }

    /** The file of a kind: the main file for {@link #MAIN_FILE}, else the first file with that flag. */
    public File getFileForKind(int kind) {
        if (kind == MAIN_FILE) {
            return mainFile();
        }
        List<File> list = getFiles(kind);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The name of the file of a kind, or the empty string. */
    public String nameFor(int kind) {
        File f = getFileForKind(kind);
        return f == null ? "" : f.getName();
    }

    // ---- directories and target ----

    /** The directory set for an id, or null. */
    public File getDirSetting(int id) {
        String path = properties.getProperty(KEY_DIR + id);
        // An empty path counts as not set.
        return path == null || path.isEmpty() ? null : resolve(file.getParentFile(), path);
    }

    /** The directory for an id: the one set, or the project file's directory. */
    public File resolveDir(int id) {
        File dir = getDirSetting(id);
        // With no directory set, the project file's directory stands in.
        return dir != null ? dir : file.getAbsoluteFile().getParentFile();
    }

    public File getFolder(int id) {
        return resolveDir(id);
    }

    public File getDirectory(int id) {
        return resolveDir(id);
    }

    public void setDirSetting(int id, File dir) {
        if (dir == null) {
            properties.remove(KEY_DIR + id);
        } else {
            properties.setProperty(KEY_DIR + id, relative(dir.getAbsoluteFile()));
        }
        // Each change is saved at once.
        save();
    }

    /** The kind of target the project runs (3: a class, 5: a jar, 9: another file), or -1 when not set. */
    public int getTargetKind() {
        return Integer.parseInt(properties.getProperty(KEY_TARGET_KIND, "-1"));
    }

    public void setTargetKind(int kind) {
        properties.setProperty(KEY_TARGET_KIND, String.valueOf(kind));
        save();
    }

    /** The target file the project builds: the one set, else a file named after the project beside it. */
    public File getTargetFile() {
        String path = properties.getProperty(KEY_TARGET);
        if (path != null && !path.isEmpty()) {
            return resolve(file.getParentFile(), path);
        }
        // Without a target set: a file named after the project in the classes directory, or beside
        // the project file when none is set.
        return new File(resolveDir(DIR_CLASSES), getProjectName());
    }

    // ---- properties and settings ----

    public String getProperty(String key) {
        return properties.getProperty(KEY_PROP + key);
    }

    public void setProperty(String key, String value) {
        if (value == null) {
            properties.remove(KEY_PROP + key);
        } else {
            properties.setProperty(KEY_PROP + key, value);
        }
        save();
    }

    /** Applies the project's run options: sets the target kind to a class when none is set, and saves. */
    public void applyOptions(boolean setTarget, boolean addSources, boolean save, boolean clear) {
        if (clear) {
            properties.remove(KEY_TARGET_KIND);
        }
        // Only a target kind that is not set yet is changed.
        if (setTarget && getTargetKind() == -1) {
            properties.setProperty(KEY_TARGET_KIND, String.valueOf(TARGET_CLASS));
        }
        if (addSources) {
            File src = getDirSetting(DIR_SRC);
            if (src != null && src.isDirectory()) {
                // The sources are added without saving there; the save flag decides.
                addFile(src, true, false);
            }
        }
        if (save) {
            save();
        }
    }

    /** The project's settings: the project holds them itself (target, directories, settings values). */
    public ContentMatcher getSettings() {
        return this;
    }

    /** Stores a settings value (with the kind of value it is) and saves. */
    public void put(int kind, int id, String value) {
        if (value == null) {
            properties.remove(KEY_SETTING + id);
            // The kind of value is kept beside it under the same id with ".kind".
            properties.remove(KEY_SETTING + id + ".kind");
        } else {
            properties.setProperty(KEY_SETTING + id, value);
            properties.setProperty(KEY_SETTING + id + ".kind", String.valueOf(kind));
        }
        save();
    }

    /** A settings value, or null. */
    public String get(int id) {
        return properties.getProperty(KEY_SETTING + id);
    }

    /**
     * Shows the project's settings in their window (the page names the part the caller wants to be seen; all
     * are shown): the kind of target that runs, the main file, the source, classes and test directories; what
     * the user changes is saved at once.
     */
    public void showDialog(Component parent, Object page) {
        Window owner = parent == null || parent instanceof Window ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
        new MainDialog(owner, getLabel() + " - Settings", new ProjectSettingsPanel(this)).setVisible(true);
    }

    /** Marks a file of the project as its main file (and no other), or none for null; saves. */
    public void setMainFile(File main) {
        for (Map.Entry<File, Integer> e : files.entrySet()) {
            // The flag is cleared from every file first, so at most one is main.
            e.setValue(e.getValue() & ~KIND_MAIN);
        }
        if (main != null) {
            // The file has to be given as the absolute file the project stores; one the project
            // doesn't hold gets no flag.
            files.computeIfPresent(main, (f, flags) -> flags | KIND_MAIN);
        }
        save();
    }

    // ---- tool data ----

    private static String dataKey(String groupKey, File member) {
        // A null member gives the group key with a trailing dot: the tool's data for the project
        // as a whole.
        return groupKey + '.' + (member == null ? "" : member.getAbsolutePath());
    }

    /** The tool data stored for a tool (groupKey) and an object (member), or null. */
    public ToolState loadData(String groupKey, File member) {
        String key = dataKey(groupKey, member);
        // A state already made is returned again, not made anew.
        ToolState state = toolData.get(key);
        if (state != null) {
            return state;
        }
        String data = storedData.get(key);
        if (data == null) {
            return null;
        }
        int colon = data.indexOf(':');
        // Data with no colon gives no state and stays stored.
        if (colon < 0) {
            return null;
        }
        // the loaded tool of the group makes its state, from its own class loader
        MainWindow window = MainWindow.getInstance();
        for (solsavo.Tool tool : window == null ? List.<solsavo.Tool>of() : window.getToolManager().getTools()) {
            // The first tool with the group's data id makes the state; the class name before the
            // colon is not used here.
            if (state == null && groupKey.equals(tool.getDataId())) {
                state = tool.createState();
            }
        }
        // A state that can't be made keeps the stored string, so the next call tries again.
        if (state == null || !state.initFromData(data.substring(colon + 1), file)) {
            return null;
        }
        // From now on the state is written back through toData, not the old string.
        storedData.remove(key);
        toolData.put(key, state);
        return state;
    }

    /**
     * The icon that the tool with a data id shows for a file of the project (from the state the tool stored for
     * it), or null when no such tool is loaded or it shows none.
     */
    public solsavo.ResizableFlexWidthIcon getToolIcon(String dataId, File member) {
        MainWindow window = MainWindow.getInstance();
        if (window == null) {
            return null;
        }
        ProjectContext2 state = () -> this;
        for (solsavo.Tool tool : window.getToolManager().getTools()) {
            if (dataId.equals(tool.getDataId())) {
                return tool.getStateIcon(state, member, member.exists());
            }
        }
        return null;
    }

    public void saveData(String groupKey, File member, ToolState data) {
        String key = dataKey(groupKey, member);
        // A stored string for the key is dropped so the new state replaces it; null removes the
        // tool data.
        storedData.remove(key);
        if (data == null) {
            toolData.remove(key);
        } else {
            toolData.put(key, data);
        }
        save();
    }
}
