package unnamed;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane of a list table in a dialog: its empty area shows the table's background, and
 * it can be sized to a number of visible rows.
 */
class TableScrollPane extends JScrollPane {

    /** The owner is the dialog or panel that shows the list. */
    TableScrollPane(Object owner, JTable table) {
        super(table);
        getViewport().setBackground(table.getBackground());
        table.setFillsViewportHeight(true);
    }

    /** Shows visibleRows rows, and never fewer than minimumRows when the dialog shrinks. */
    TableScrollPane(Object owner, JTable table, int visibleRows, int minimumRows) {
        this(owner, table);
        int rowHeight = table.getRowHeight();
        Dimension preferred = table.getPreferredScrollableViewportSize();
        table.setPreferredScrollableViewportSize(new Dimension(preferred.width, visibleRows * rowHeight));
        getViewport().setMinimumSize(new Dimension(0, minimumRows * rowHeight));
    }

    /** Sized like the table of the list it adds rows to. */
    TableScrollPane(Object owner, JTable table, TitleManager manager) {
        this(owner, table);
        table.setPreferredScrollableViewportSize(manager.getTable().getPreferredScrollableViewportSize());
    }
}
