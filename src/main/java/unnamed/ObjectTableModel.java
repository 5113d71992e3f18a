/*
 * Read-only table model backed by a list of Describable rows. Every cell of a row returns the same
 * row object, so renderers decide what each column shows. Rows are appended or cleared as a whole,
 * and each change fires the matching model event so attached tables update.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ObjectTableModel extends AbstractTableModel {

    private final List<Describable> rows = new ArrayList<>();
    private final int columnCount;
    private final String[] columnNames;

    public ObjectTableModel(int columnCount, String[] columnNames) {
        this.columnCount = columnCount;
        // The names array is cloned so later changes by the caller do not affect the model.
        // Passing null makes every column name empty.
        this.columnNames = (columnNames == null ? null : columnNames.clone());
    }

    public void addRow(final Describable row) {
        // The size before adding is the new row's index. For example, with 3 rows the insert event
        // reports rows 3 to 3.
        final int rowCount = rows.size();
        rows.add(row);
        fireTableRowsInserted(rowCount, rowCount);
    }

    public boolean containsRow(final Describable row) {
        // Uses the rows' equals, so an equal but different object also counts as present.
        return rows.contains(row);
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return Describable.class;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public String getColumnName(final int column) {
        return (columnNames == null ? "" : columnNames[column]);
    }

    public Object getRowValue(final int rowIndex) {
        return getValueAt(rowIndex, 0);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // columnIndex is ignored, and an out-of-range row index throws from List.get.
        return rows.get(rowIndex);
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object object, int row, int col){
        // The value must be a Describable or the cast throws ClassCastException.
        rows.set(row,(Describable)object);
    }
}
