package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

/** Opens files in editor windows for the plug-in API. */
public final class EditorLauncher {
    private EditorLauncher() {
    }

    /**
     * Opens a file at a line and brings its window up.
     * @param path the file; a relative path is taken from the project's folder; null when the source of
     *        the class was not found, which is reported on the messages console
     * @param title the name the file is reported under, or null for the path
     * @param className the class whose source the file is, or null
     * @param line the line to show, or -1
     * @param column the column within the line, or -1 (passed to the opener)
     * @param selectionStart not used by this editor: the whole line is shown
     * @param selectionEnd not used by this editor: the whole line is shown
     * @param focus whether the text gets the keyboard focus
     * @param textMode whether the file opens as plain text
     * @param modified the last-modified time the caller saw, or -1 (passed to the opener)
     * @param flash whether an already open window flashes
     * @param project the project the file belongs to, or null
     * @param parent the component over which problems are reported, or null for the main window
     * @return the document, or null when the file could not be opened
     */
    public static FileDocument openFile(String path, String title, String className, int line, int column,
            int selectionStart, int selectionEnd, boolean focus, boolean textMode, long modified, boolean flash,
            ContentMatcher project, Component parent) {
        if (path == null) {
            // A null path with no class name gives null without any message.
            if (className != null) Console.errorLine(className + ": no source file");
            return null;
        }
        File file = new File(path);
        // A relative path is resolved against the folder of the project file; without a project or
        // its file it stays relative to the working directory.
        if (!file.isAbsolute() && project != null && project.getFile() != null) {
            file = new File(project.getFile().getParentFile(), path);
        }
        EnumSet<OpenFlag> flags = EnumSet.noneOf(OpenFlag.class);
        if (textMode) flags.add(OpenFlag.TEXT_MODE);
        if (flash) flags.add(OpenFlag.FLASH_IF_UP);
        // selectionStart and selectionEnd are not passed on; the opener gets only line, column and
        // the flags.
        FileDocument doc = FileDocument.open(file.getPath(), line, flags,
                parent != null ? parent : MainWindow.getInstance(), modified, column);
        if (doc == null) {
            Console.errorLine((title != null ? title : file.getPath()) + ": not opened");
        } else {
            // Only a document that opened is selected; focus decides whether it also takes the
            // keyboard focus.
            doc.select(focus);
        }
        return doc;
    }
}
