/*
 * Table model over a list of CheckableRow objects with a leading checkbox column. Column 0 shows
 * and edits each row's selected flag. The other columns all return the row object itself for
 * renderers to format. Add, remove, move, replace and clear keep the list and the fired model
 * events in step, so a JTable can observe the model directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel {

    private final List<CheckableRow> rows = new ArrayList<>();
    private final int columnCount;
    private final String[] columnNames;

    public RowTableModel(int columnCount, String[] columnNames) {
        this.columnCount = columnCount;
        // The names array is cloned. Because getColumnCount adds one column, a non-null array
        // needs columnCount + 1 names, including one for the checkbox column.
        this.columnNames = (columnNames == null ? null : columnNames.clone());
    }

    public void addRow(final CheckableRow row) {
        final int rowCount = rows.size();
        rows.add(row);
        fireTableRowsInserted(rowCount, rowCount);
    }

    public boolean containsRow(final CheckableRow row) {
        return rows.contains(row);
    }

    /**
     * Compares each row's equals against key and skips one index. Passing -1 checks every row, and
     * an empty model returns false.
     */
    public boolean isDuplicateAt(Object key, int ignoredRow) {
        for (int ax = 0; ax < rows.size(); ax++) {
            if (ax == ignoredRow) {
                continue;
            }
            if (rows.get(ax).equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        if (columnIndex == 0) {
            return Boolean.class;
        }
        return CheckableRow.class;
    }

    @Override
    public int getColumnCount() {
        // The extra column is the Boolean checkbox at index 0, so data columns run from 1 to
        // columnCount.
        return columnCount + 1;
    }

    @Override
    public String getColumnName(final int column) {
        return (columnNames == null ? "" : columnNames[column]);
    }

    public Object getRowValue(final int rowIndex) {
        // Column 1 is read because column 0 holds the Boolean flag, not the row.
        return getValueAt(rowIndex, 1);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        final CheckableRow row = rows.get(rowIndex);
        if (columnIndex == 0) {
            // Reads the flag on each call, so the checkbox always reflects the row's current
            // selection.
            return (row.isSelected() ? Boolean.TRUE : Boolean.FALSE);
        }
        return row;
    }

    public int indexOfRow(final CheckableRow row) {
        return rows.indexOf(row);
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return (columnIndex == 0);
    }

    public void moveRow(final int fromIndex, final int toIndex) {
        final CheckableRow row = rows.remove(fromIndex);
        // toIndex refers to positions before removal. Example: in five rows, moving from 1 to 4
        // removes index 1, then inserts at 3, just before the row that was at 4.
        rows.add(toIndex > fromIndex ? toIndex - 1 : toIndex, row);
        fireTableDataChanged();
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public void removeRow(final CheckableRow row) {
        final int index = rows.indexOf(row);
        // A row that is not present is ignored without firing any event.
        if (index >= 0) {
            removeRowAt(index);
        }
    }

    public void removeRowAt(final int index) {
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public boolean replaceRow(final CheckableRow oldRow, final CheckableRow newRow) {
        // Matches by equals and replaces the first equal row. It returns false without an event
        // when none is found.
        final int index = rows.indexOf(oldRow);
        if (index < 0) {
            return false;
        }
        rows.set(index, newRow);
        fireTableRowsUpdated(index, index);
        return true;
    }

    public void setRow(final int index, final CheckableRow row) {
        rows.set(index, row);
        fireTableRowsUpdated(index, index);
    }

    public void setRowIndex(final CheckableRow row, final int index) {
        rows.set(index, row);
        fireTableRowsUpdated(index, index);
    }

    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        if (columnIndex == 0) {
            // The value must be a Boolean. After the flag changes, update events fire for each
            // data column 1 to columnCount of that row.
            rows.get(rowIndex).setSelected(((Boolean)value).booleanValue());
            for (int ax = 1; ax <= columnCount; ax++) {
                fireTableCellUpdated(rowIndex, ax);
            }
        } else {
            rows.set(rowIndex, (CheckableRow)value);
        }
    }

    public Object[] toRowArray() {
        // ArrayList.toArray returns a new array, so callers get a snapshot of the rows in their
        // current order.
        return rows.toArray();
    }
}
