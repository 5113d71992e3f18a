package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies files and creates directories, reporting failures as messages. */
public class FileCopier {
    /**
     * Creates a directory with any missing parents.
     * @return true if the directory exists afterwards
     */
    public static boolean createDirectories(File dir) {
        // mkdirs returns false when the directory already exists, so isDirectory counts that as
        // success; a plain file at the path gives false.
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Copies a file.
     * @param overwrite whether an existing target is replaced
     * @return null on success, else a description of the failure
     */
    public static String copy(File source, File target, boolean overwrite) {
        try {
            if (overwrite) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            } else {
                // Without REPLACE_EXISTING an existing target makes the copy fail, and that
                // failure comes back as the message.
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            // Runtime exceptions are caught too, so callers only ever see a message string, never
            // a throw.
            return source.getAbsolutePath() + " -> " + target.getAbsolutePath() + ": " + ErrorMessages.messageOf(e);
        }
    }
}
