package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Extracts the entries of a zip or jar file into a directory, keeping their paths below it. */
public final class ZipExtractor {

    private ZipExtractor() {
    }

    /**
     * Extracts all file entries of an archive into a directory.
     *
     * @param confirm whether to ask (over parent) before files that exist are overwritten
     * @param quiet   whether to overwrite without asking even when confirm is set
     */
    public static void extract(ZipFile zipFile, File dir, boolean confirm, Component parent, boolean quiet)
            throws IOException {
        List<ZipEntry> entries = new ArrayList<>();
        for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = e.nextElement();
            if (!entry.isDirectory()) {
                entries.add(entry);
            }
        }
        // Quiet wins over confirm: nothing is asked.
        extractAll(zipFile, dir, entries, confirm && !quiet, parent);
    }

    /**
     * Extracts the given entries of an archive into a directory.
     *
     * @return a status message that says how many files were extracted, or null when the extraction failed
     *         (the failure is shown over parent, or written to the console when there is none) or was cancelled
     */
    public static String extract(ZipFile zipFile, File dir, Collection<ZipEntry> entries, boolean confirm,
            Component parent, boolean quiet) {
        try {
            int count = extractAll(zipFile, dir, entries, confirm && !quiet, parent);
            // Cancelled by the user: no message and no warning.
            if (count < 0) {
                return null;
            }
            // Example: "1 file extracted to ..." or "3 files extracted to ...".
            return count + (count == 1 ? " file" : " files") + " extracted to " + dir.getAbsolutePath();
        } catch (IOException e) {
            String message = dir.getAbsolutePath() + ": " + ErrorMessages.messageOf(e);
            if (parent != null) {
                Dialogs.showWarning(parent, message);
            } else {
                Console.errorLine(message);
            }
            return null;
        }
    }

    /** Returns the number of files extracted, or -1 when the user cancelled. */
    private static int extractAll(ZipFile zipFile, File dir, Collection<ZipEntry> entries, boolean confirm,
            Component parent) throws IOException {
        // Both paths are canonical so the check below compares resolved paths, not names like
        // "a/../../b".
        File root = dir.getCanonicalFile();
        int count = 0;
        for (ZipEntry entry : entries) {
            File target = new File(root, entry.getName()).getCanonicalFile();
            // Path.startsWith compares whole name elements, so a sibling such as "/tmp/xy" is not
            // under "/tmp/x". The check comes before anything is written for that entry.
            if (!target.toPath().startsWith(root.toPath())) {
                throw new IOException(entry.getName() + ": entry lies outside the target directory");
            }
            // Cancelling stops at this entry; files already extracted stay.
            if (confirm && target.exists() && !Dialogs.askOkCancel(parent,
                    target.getAbsolutePath() + " exists. Overwrite it?")) {
                return -1;
            }
            File parentDir = target.getParentFile();
            // Entries in subdirectories need their directories made first.
            if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
                throw new IOException(parentDir.getAbsolutePath() + ": can't create directory");
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                // Replaces an existing file, since the user agreed or was not asked.
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // A negative time means the archive gives none; the file keeps the time of its
            // writing.
            if (entry.getTime() >= 0) {
                target.setLastModified(entry.getTime());
            }
            count++;
        }
        return count;
    }
}
