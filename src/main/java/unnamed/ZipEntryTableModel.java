/*
 * Loads the non-directory entries of a ZipFile into a Swing table model and serves them as name,
 * size and modification-time columns. loadEntries fills original in archive order, sortEntries
 * copies it into entries and sorts the copy with the comparator unless the dialog's sortOrder is
 * SORT_ORIGINAL, and fireTableDataChanged makes the table read it again. Rows and cells come only
 * from entries, and sortEntries fires no event itself, so after a sort-order change the table
 * shows the new order only once a change event follows.
 */
package unnamed;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/** The entries of the archive shown in the zip browser: name, size and time, in the browser's sort order. */
class ZipEntryTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Name", "Size", "Modified"};

    final ZipBrowserDialog dialog;
    private final Comparator<ZipEntry> comparator;
    /**
     * The shown order; both arrays start empty, so the table has zero rows before any load.
     */
    private ZipEntry[] entries = new ZipEntry[0];
    /** The entries in the order the archive holds them. */
    private ZipEntry[] original = new ZipEntry[0];

    ZipEntryTableModel(ZipBrowserDialog dialog, Comparator<ZipEntry> comparator) {
        this.dialog = dialog;
        this.comparator = comparator;
    }

    ZipEntry[] getEntries() {
        return entries;
    }

    /** Reads the file entries of an archive; shows the failure over parent and returns false when it can't. */
    boolean loadEntries(ZipFile zipFile, Component parent, Charset charset) {
        List<ZipEntry> list = new ArrayList<>();
        // A null archive is not an error: it loads as an empty list and returns true.
        if (zipFile != null) {
            try {
                for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    if (!entry.isDirectory()) {
                        list.add(entry);
                    }
                }
            } catch (IllegalArgumentException ex) {
                // Enumerating can throw IllegalArgumentException when an entry name can't be
                // decoded in the charset; describeCharsetError may give null, and then the
                // exception's own message is shown.
                String message = ZipBrowserDialog.describeCharsetError(ex, charset);
                Dialogs.showWarning(parent, message != null ? message : ErrorMessages.messageOf(ex));
                // Both arrays are cleared so no rows of a previously loaded archive stay visible
                // after the failure.
                original = entries = new ZipEntry[0];
                fireTableDataChanged();
                return false;
            }
        }
        original = list.toArray(new ZipEntry[0]);
        sortEntries();
        fireTableDataChanged();
        return true;
    }

    void sortEntries() {
        // Sorting a clone leaves original untouched, so switching back to SORT_ORIGINAL restores
        // the archive order.
        entries = original.clone();
        if (dialog.sortOrder != SortOrder.SORT_ORIGINAL) {
            Arrays.sort(entries, comparator);
        }
    }

    @Override
    public int getRowCount() {
        return entries.length;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 1 ? Long.class : column == 2 ? Date.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        ZipEntry entry = entries[row];
        return switch (column) {
            // ZipEntry.getSize gives -1 when the size is not known.
            case 1 -> entry.getSize();
            // A negative time means no time is stored, so the cell is left empty rather than
            // showing a date near 1970.
            case 2 -> entry.getTime() < 0 ? null : new Date(entry.getTime());
            default -> entry.getName();
        };
    }
}
