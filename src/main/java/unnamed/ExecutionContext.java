package unnamed;

import java.io.File;
import java.util.EnumSet;

/**
 * What the %-variable providers ({@link PathResolver} and its subclasses) read when a compile or run command
 * line is expanded: the project, the file the command runs on and the files around it, the target, the
 * selected text and the options of the expansion.
 */
public class ExecutionContext {
    /** The value of the constant variable: the Java home the program runs with. */
    static String defaultValue = System.getProperty("java.home");

    /** The project of the command, or null. */
    ContentMatcher project;
    /** The file the command runs on. */
    FileInfo2 fileInfo;
    /** The main file of the project, or the file itself when there is none. */
    FileInfo2 headInfo;
    /** The directory of the file. */
    FileInfo2 dirInfo;
    /** The file the command was started from, when it is not the file itself; may be null. */
    FileInfo2 parentInfo;
    /** The target (class file, jar) the command builds or runs. */
    String target;
    /** The text selected in the editor, or the empty string. */
    String text = "";
    /**
     * PROJECT_MODE is added only when a project is given, so providers can tell a project command
     * from a single-file command.
     */
    final EnumSet<ProjectOption> options = EnumSet.noneOf(ProjectOption.class);

    public ExecutionContext(ContentMatcher project, File file, File headFile, File parentFile, String target,
            String text) {
        this.project = project;
        if (project != null) {
            this.options.add(ProjectOption.PROJECT_MODE);
        }
        String key = project == null ? null : project.getProjectName();
        this.fileInfo = file == null ? null : new FileInfo2(file.getAbsolutePath(), null, key);
        // The head falls back to the file itself; with neither given, the FileInfo2 gets a null
        // path.
        this.headInfo = new FileInfo2(headFile != null ? headFile.getAbsolutePath()
                : file == null ? null : file.getAbsolutePath(), null, key);
        // Taken from the absolute file so that a bare relative name still has a parent directory.
        File dir = file == null ? null : file.getAbsoluteFile().getParentFile();
        this.dirInfo = new FileInfo2(dir == null ? null : dir.getAbsolutePath(), null, key);
        this.parentInfo = parentFile == null ? null : new FileInfo2(parentFile.getAbsolutePath(), null, key);
        this.target = target;
        // A null text keeps the empty string, so providers never read null here.
        if (text != null) {
            this.text = text;
        }
    }

    /** The directory the program is installed in. */
    static String getRootDir() {
        File root = ProjectDirs.getRootDir();
        // With no install directory, this is the current working directory, because an empty path
        // resolves against it.
        return root == null ? new File("").getAbsolutePath() : root.getAbsolutePath();
    }

    /** The directory of the program's temporary files. */
    static String getTempDir() {
        File tmp = ProjectDirs.getTmpDir();
        // With no program temp directory, this falls back to the platform's temporary directory.
        return tmp == null ? System.getProperty("java.io.tmpdir") : tmp.getAbsolutePath();
    }
}
