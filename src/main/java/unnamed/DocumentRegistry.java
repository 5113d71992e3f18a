package unnamed;

import java.io.File;

/** Looks up the open document of a file by its path. */
public final class DocumentRegistry {
    private DocumentRegistry() {
    }

    /**
     * The open document of the file, or null when it is not open.
     * @param path the path of the file, absolute or relative
     * @param baseDir the folder a relative path is taken from, or null for the project's folder
     * @param project the project whose folder a relative path is taken from when there is no base folder,
     *        or null for the current folder
     * @param extension an extension tried after the path when no document has the path itself, or null
     */
    public static FileDocument find(String path, File baseDir, ContentMatcher project, String extension) {
        File file = new File(path);
        // An absolute path is used as given.
        if (!file.isAbsolute()) {
            File dir = baseDir;
            // The base folder wins. Without one, the folder of the project's file is used.
            if (dir == null && project != null && project.getFile() != null) {
                dir = project.getFile().getParentFile();
            }
            // With no folder, the relative path stays and File resolves it against the working
            // folder.
            if (dir != null) file = new File(dir, path);
        }
        FileDocument doc = FileDocument.forFile(file);
        // Only when the path itself finds nothing: "Main" with ".java" tries "Main.java".
        if (doc == null && extension != null) {
            doc = FileDocument.forFile(new File(file.getPath() + extension));
        }
        return doc;
    }
}
