package unnamed;

import java.awt.Dimension;

/** A table of checkable rows that says the viewport size it wants to be shown in. */
abstract class BaseRowTable extends SelectableTable {
    BaseRowTable(int columnCount, String[] columnNames) {
        super(columnCount, columnNames);
    }

    /**
     * Each subclass must say what viewport size it wants.
     */
    @Override
    public abstract Dimension getPreferredScrollableViewportSize();
}
