/*
 * Moves a list of files to the trash, or deletes them outright, after asking the user. moveToTrash
 * first checks for hidden items through confirm. It then picks native mode when the JDK Desktop
 * trash action or the NativeDesktop library is available, and collects open documents, owning
 * projects, project roots and class files for the chosen items. These set flags for an options
 * dialog, whose answers decide listener calls, deletion and document closing. Items still present
 * afterwards are reported in an info dialog built from fragments of the messages table, which the
 * static initializer fills.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import nativ.NativeDesktop;

public class FileTrash
{
    /**
     * Text fragments addressed by fixed index, so reordering the entries changes every prompt that
     * uses them.
     */
    private static final String[] messages;
    
    /**
     * Returns with no change when the list is empty, the hidden-item question is declined, or the
     * options dialog returns null. dialog_parent owns every dialog, window_parent is raised after
     * a native batch delete, and listener receives project notifications.
     */
    public static void moveToTrash(final List<? extends File> files, final Component dialog_parent, final Window window_parent, final FileDropListener4 listener) {
        if (files.isEmpty()) {
            return;
        }
        if (!confirm(files, dialog_parent)) {
            return;
        }
        // Native mode prefers the JDK trash action and falls back to NativeDesktop when the
        // platform check passes and the library is loaded. Without either, items are removed with
        // File.delete.
        boolean native_mode = false;
        if (Desktop.isDesktopSupported()) {
            final Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.MOVE_TO_TRASH)) {
                native_mode = true;
            }
        }
        if (!native_mode && PlatformDetector.isJava51Plus()) {
            if (NativeDesktop.isLoaded()) {
                native_mode = true;
            }
        }
        final String method = native_mode ? FileTrash.messages[14] : FileTrash.messages[21];
        String msg;
        // With one item the prompt names its kind and absolute path. With several it picks a
        // fragment for a mixed, directory-only or file-only selection and embeds the count, e.g.
        // three directories give method + messages[44] + 3 + messages[32].
        if (files.size() == 1) {
            final String type = files.get(0).isDirectory() ? FileTrash.messages[15] : FileTrash.messages[29];
            msg = method + type + files.get(0).getAbsolutePath() + FileTrash.messages[36];
        }
        else {
            boolean have_files = false;
            boolean have_dirs = false;
            for (final File file : files) {
                if (file.isDirectory()) {
                    have_dirs = true;
                }
                else {
                    have_files = true;
                }
            }
            if (have_files && have_dirs) {
                msg = method + FileTrash.messages[17] + files.size() + FileTrash.messages[42];
            }
            else if (have_dirs) {
                msg = method + FileTrash.messages[44] + files.size() + FileTrash.messages[32];
            }
            else {
                msg = method + FileTrash.messages[44] + files.size() + FileTrash.messages[19];
            }
        }
        // These collections are keyed by chosen item: its open document, the projects containing
        // it, the project it is the root of, and class files found under it. Each non-empty one
        // adds a TrashFlags entry, so the dialog only offers relevant choices.
        final Map<File, FileDocument> open_files = new HashMap<File, FileDocument>();
        final Map<File, List<ContentMatcher>> project_files = new HashMap<File, List<ContentMatcher>>();
        final Map<File, ContentMatcher> project_dirs = new HashMap<File, ContentMatcher>();
        final Collection<File> class_files = new HashSet<File>();
        for (final File file2 : files) {
            FileDocument file_document = FileDocument.forFile(file2);
            if (file_document != null) {
                open_files.put(file2, file_document);
            }
            List<ContentMatcher> file_projects = ContentMatcher.projectsOf(file2);
            // An empty list becomes null so project_files holds only items that have projects, and
            // so the class-file scan below runs once without a project.
            if (file_projects.isEmpty()) {
                file_projects = null;
            }
            if (file_projects != null) {
                project_files.put(file2, file_projects);
            }
            final ContentMatcher dir_project = ContentMatcher.projectFor(file2);
            if (dir_project != null) {
                project_dirs.put(file2, dir_project);
            }
            // Only items whose name matches messages[39] are scanned. The scan repeats for each
            // containing project and the results merge into a set, so a class file found twice is
            // kept once.
            if (Newlines.isNamed(file2.getName(), FileTrash.messages[39])) {
                final Collection<File> dir_class_files = new HashSet<File>();
                if (file_projects != null) {
                    for (final ContentMatcher project : file_projects) {
                        ContentMatcher.collectClassFiles(file2, false, false, dir_class_files, null, project);
                    }
                }
                else {
                    ContentMatcher.collectClassFiles(file2, false, false, dir_class_files, null, null);
                }
                if (dir_class_files.isEmpty()) {
                    continue;
                }
                class_files.addAll(dir_class_files);
            }
        }
        final EnumSet<TrashFlags> flags = EnumSet.noneOf(TrashFlags.class);
        if (files.size() > 1) {
            flags.add(TrashFlags.MULTIPLE);
        }
        if (!open_files.isEmpty()) {
            flags.add(TrashFlags.OPEN);
        }
        if (!project_files.isEmpty()) {
            flags.add(TrashFlags.IN_PROJECTS);
        }
        if (!project_dirs.isEmpty()) {
            flags.add(TrashFlags.IS_PROJECT);
        }
        if (!class_files.isEmpty()) {
            flags.add(TrashFlags.HAS_CLASSES);
        }
        final TrashOptions dialog = OptionDialog.showOptionsDialog(msg, flags, dialog_parent);
        if (dialog == null) {
            return;
        }
        int drives = 0;
        int dirs = 0;
        int files2 = 0;
        int docs = 0;
        int docs2 = 0;
        // Groups items by project, so the listener gets one call per project with all of that
        // project's affected items.
        if (dialog.updateProjects()) {
            final Map<ContentMatcher, List<File>> map = new HashMap<ContentMatcher, List<File>>();
            for (final Map.Entry<File, List<ContentMatcher>> entry : project_files.entrySet()) {
                for (final ContentMatcher project2 : entry.getValue()) {
                    map.computeIfAbsent(project2, k -> new ArrayList<>()).add(entry.getKey());
                }
            }
            for (final Map.Entry<ContentMatcher, List<File>> entry2 : map.entrySet()) {
                listener.onFilesDropped(entry2.getKey(), entry2.getValue());
            }
        }
        if (dialog.closeProjects()) {
            // A project reached from several chosen items is activated once per item, since map
            // values can repeat.
            for (final ContentMatcher project3 : project_dirs.values()) {
                listener.onActivate(project3);
            }
        }
        // true for every file that is still there afterwards
        final boolean[] removed = new boolean[files.size()];
        // batch exists only in native mode, and the non-native branches never touch it.
        List<File> batch = null;
        if (native_mode) {
            batch = new ArrayList<File>();
        }
        for (int i = 0; i < files.size(); ++i) {
            final File file3 = files.get(i);
            // Items already gone are skipped, so their flag stays false and they are never
            // reported.
            if (file3.exists()) {
                if (!native_mode) {
                    removed[i] = !file3.delete();
                }
                else {
                    batch.add(file3);
                }
            }
        }
        // In non-native mode a failed delete is ignored if the class file no longer exists. Only
        // one still on disk is logged with its path.
        if (dialog.deleteClassFiles()) {
            for (final File file4 : class_files) {
                if (native_mode) {
                    batch.add(file4);
                }
                else {
                    if (file4.delete()) {
                        continue;
                    }
                    if (!file4.exists()) {
                        continue;
                    }
                    final String path = file4.getAbsolutePath();
                    Console.errorLine(FileTrash.messages[23] + path + FileTrash.messages[5]);
                }
            }
        }
        if (native_mode) {
            // NativeDesktop receives all paths in one call, then window_parent is brought to the
            // front. The Desktop path trashes items one at a time and ignores
            // IllegalArgumentException, so one failing item does not stop the rest.
            if (PlatformDetector.isJava51Plus() && NativeDesktop.isLoaded()) {
                final Collection<String> paths = new ArrayList<String>(batch.size());
                for (final File file5 : batch) {
                    paths.add(file5.getAbsolutePath());
                }
                NativeDesktop.deleteFiles(paths, window_parent);
                window_parent.toFront();
            }
            else {
                final Desktop desktop2 = Desktop.getDesktop();
                for (final File file6 : batch) {
                    try {
                        desktop2.moveToTrash(file6);
                    }
                    catch (final IllegalArgumentException ignored) {}
                }
            }
            // Neither native call reports per-item results, so the flags are recomputed from
            // File.exists after the batch.
            for (int i = 0; i < files.size(); ++i) {
                removed[i] = (files.get(i) != null && files.get(i).exists());
            }
        }
        // Holds the first reported item's path, used only by the single-item message.
        String path2 = null;
        for (int i = 0; i < files.size(); ++i) {
            if (removed[i]) {
                final File file3 = files.get(i);
                if (file3 != null) {
                    if (path2 == null) {
                        path2 = file3.getAbsolutePath();
                    }
                    // Dropping a reported item here keeps its document open when closeDocuments is
                    // applied below.
                    open_files.remove(file3);
                    // Each reported item falls into exactly one counter, tested in order: drive,
                    // neither file nor directory, not writable, non-empty directory, then
                    // everything else. A writable directory with two entries counts in dirs, while
                    // an empty one counts in files2.
                    if (FileTypes.isDrive(file3)) {
                        ++drives;
                    }
                    else if (!file3.isFile() && !file3.isDirectory()) {
                        ++docs2;
                    }
                    else if (!file3.canWrite()) {
                        ++docs;
                    }
                    else if (file3.isDirectory()) {
                        final String[] content = file3.list();
                        if (content == null || content.length <= 0) {
                            ++files2;
                        }
                        else {
                            ++dirs;
                        }
                    }
                    else {
                        ++files2;
                    }
                }
            }
        }
        if (dialog.closeDocuments()) {
            for (final FileDocument doc : open_files.values()) {
                doc.close(false);
            }
        }
        // Counts the items reported below, that is those still present after the operation.
        int moved = drives + dirs + files2 + docs + docs2;
        if (moved > 0) {
            final StringBuilder sb = new StringBuilder();
            // Several items start from a heading fragment, and each category adds a line with its
            // count. One item starts from its path. A singular category also depends on moved,
            // e.g. drives 1 with files2 2 gives moved 3, so messages[6] is chosen over
            // messages[30].
            if (moved > 1) {
                sb.append(FileTrash.messages[27]);
            }
            else {
                sb.append("").append(path2).append(FileTrash.messages[12]);
            }
            if (drives > 1) {
                sb.append("\n").append(drives).append(FileTrash.messages[9]);
            }
            else if (drives == 1) {
                sb.append((moved > 1) ? FileTrash.messages[6] : FileTrash.messages[30]);
            }
            if (docs2 > 1) {
                sb.append("\n").append(docs2).append(FileTrash.messages[43]);
            }
            else if (docs2 == 1) {
                sb.append((moved > 1) ? FileTrash.messages[1] : FileTrash.messages[25]);
            }
            if (dirs > 1) {
                sb.append(FileTrash.messages[10]).append(dirs).append(FileTrash.messages[8]);
            }
            else if (dirs == 1) {
                sb.append((moved > 1) ? FileTrash.messages[3] : FileTrash.messages[4]);
            }
            if (docs > 1) {
                sb.append("\n").append(docs).append(FileTrash.messages[24]);
            }
            else if (docs == 1) {
                sb.append((moved > 1) ? FileTrash.messages[26] : FileTrash.messages[38]);
            }
            if (files2 > 1) {
                sb.append("\n").append(files2).append(FileTrash.messages[41]);
            }
            else if (files2 == 1) {
                sb.append((moved > 1) ? FileTrash.messages[7] : FileTrash.messages[31]);
                sb.append(FileTrash.messages[18]);
            }
            if (moved > 1) {
                // For several items the last character of the assembled text is overwritten with a
                // period.
                sb.setCharAt(sb.length() - 1, '.');
            }
            Dialogs.showInfo(dialog_parent, sb.toString());
        }
    }
    
    /**
     * Counts hidden items and stops at two, because the message only tells one apart from many.
     * With none it returns true without asking. Otherwise it consents only when the question
     * dialog returns code 0.
     */
    private static boolean confirm(final Iterable<? extends File> files, final Component parent) {
        int hidden = 0;
        File last = null;
        for (final File file : files) {
            if (file.isHidden()) {
                ++hidden;
                last = file;
                if (hidden > 1) {
                    break;
                }
                continue;
            }
        }
        if (hidden <= 0) {
            return true;
        }
        String msg;
        // For a single hidden item, is_dir picks the directory or file wording for three
        // fragments, and the absolute path is included.
        if (hidden == 1) {
            final boolean is_dir = last.isDirectory();
            final String what = is_dir ? FileTrash.messages[11] : FileTrash.messages[20];
            final String name = last.getAbsolutePath();
            final String dir = is_dir ? FileTrash.messages[34] : FileTrash.messages[35];
            final String who = is_dir ? FileTrash.messages[40] : FileTrash.messages[0];
            msg = what + FileTrash.messages[28] + name + FileTrash.messages[13] + dir + FileTrash.messages[2] + who + FileTrash.messages[16];
        }
        else {
            msg = hidden + FileTrash.messages[37];
        }
        return Dialogs.showQuestion(parent, msg, FileTrash.messages[45], FileTrash.messages[33], FileTrash.messages[22]).code() == 0;
    }
    
    /**
     * Builds the char array that decodeString then changes in place. A one-character payload also
     * has its character XORed with '}' here.
     */
    private static char[] toXorChars(String payload) {
        final char[] c = payload.toCharArray();
        if (c.length < 2) {
            final char[] array = c;
            final int n = 0;
            array[n] ^= '}';
        }
        return c;
    }
    
    /**
     * XORs each character with seed XOR a key chosen by offset modulo 7, so the key pattern
     * repeats every seven characters. For example, offset 8 gives 8 % 7 = 1 and key 67. The result
     * is interned.
     */
    private static String decodeString(final int seed, final char[] src) {
        for (int offset = 0; offset < src.length; ++offset) {
            final int key;
            switch (offset % 7) {
                case 0: {
                    key = 18;
                    break;
                }
                case 1: {
                    key = 67;
                    break;
                }
                case 2: {
                    key = 96;
                    break;
                }
                case 3: {
                    key = 49;
                    break;
                }
                case 4: {
                    key = 5;
                    break;
                }
                case 5: {
                    key = 81;
                    break;
                }
                default: {
                    key = 125;
                    break;
                }
            }
            src[offset] = (char)(src[offset] ^ (seed ^ key));
        }
        return new String(src).intern();
    }
    
    // Decodes the message table from two length-prefixed chunk sequences
    static {
        String str = "";
        final String[] array = new String[46];
        int count = 0;
        int length = "".length();
        // The first chunk has a fixed length. After that, each chunk's length is read from the
        // character that follows the previous chunk.
        int len = 4;
        int subIndex = -1;
        int seed = 58;
        boolean second = false;
        while (true) {
            // Starting at -1 makes the first pre-increment land on 0. Later, the increment steps
            // past the length character just read.
            ++subIndex;
            final String chunk = str.substring(subIndex, subIndex + len);
            array[count++] = decodeString(seed, toXorChars(chunk));
            subIndex += len;
            if (subIndex < length) {
                len = str.charAt(subIndex);
                continue;
            }
            if (second) {
                break;
            }
            // When the first sequence is exhausted, the state resets with a new seed and starting
            // length for the second. The second flag ends the loop after that sequence.
            str = "";
            length = "".length();
            len = 7;
            subIndex = -1;
            seed = 49;
            second = true;
        }
        // The array has 46 slots, matching the highest index used above, 45.
        messages = array;
    }
}
