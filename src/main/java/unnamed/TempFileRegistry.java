package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The scratch files: temporary files that the user names, kept in a folder of their own, listed in a view
 * (a menu) and managed in the {@link TempFileManager} dialog.
 */
class TempFileRegistry {
    /** Where the scratch files are shown and opened. */
    interface View {
        /** Shows the scratch files, in this order. */
        void update(List<ReorderItem> items);

        void open(File file);

        /** Shows and (when select is set) opens a new scratch file; false when that failed. */
        boolean addEntry(String name, File file, boolean select, boolean moveCursor, boolean hidden);
    }

    /** Told when the user reorders the scratch files. */
    interface Listener {
        void onReorder(List<ReorderItem> items);
    }

    final List<ReorderItem> items = new ArrayList<>();
    final Map<String, ReorderItem> itemsByName = new HashMap<>();
    final View view;
    final Listener listener;
    final File tempDir;
    /** The manager dialog while it is open. */
    TempFileManager dialog;

    /** Lists the files already in the scratch folder, by name (the names the user gave are not kept). */
    TempFileRegistry(File tempDir, View view, Listener listener) {
        this.tempDir = tempDir;
        this.view = view;
        this.listener = listener;
        // A null folder, or one that cannot be listed, gives an empty list; subfolders are left
        // out.
        File[] found = tempDir == null ? null : tempDir.listFiles(File::isFile);
        for (File f : found == null ? new File[0] : found) {
            ReorderItem item = new ReorderItem(f.getName(), f);
            items.add(item);
            // items and itemsByName hold the same entries, keyed by file name, which is unique
            // within one folder.
            itemsByName.put(item.getName(), item);
        }
        // Sorted by ReorderItem's own ordering, not by the folder's listing order.
        Collections.sort(items);
    }

    /** The scratch files in their order. */
    List<ReorderItem> currentItems() {
        // A copy, so callers cannot change the registry's order through it.
        return new ArrayList<>(items);
    }

    List<ReorderItem> getItems() {
        return currentItems();
    }

    /** Opens the manager dialog (or brings it to the front). */
    void showManager(JFrame parent) {
        // One dialog is made and placed once; later calls show the same one where it stands.
        if (dialog == null) {
            dialog = new TempFileManager(this, parent);
            dialog.setLocationRelativeTo(parent);
        }
        dialog.setVisible(true);
        dialog.toFront();
    }
}
