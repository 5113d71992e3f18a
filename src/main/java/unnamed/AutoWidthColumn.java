/*
 * Table column whose width follows its content: the preferred width is the widest rendered cell
 * label over all rows plus two pixels. Every column except the one whose model index is the
 * table's last keeps min and max at that width. The last column is left free to stretch. Dragging
 * is disabled.
 */
package unnamed;

import javax.swing.table.TableColumn;

public class AutoWidthColumn extends TableColumn {

    final StyledTable2 table;

    public AutoWidthColumn(StyledTable2 table,int column) {
        super(column);
        this.table = table;
    }

    @Override
    public int getMaxWidth() {
        return (modelIndex == table.getColumnCount() - 1 ? 1073741823 : getPreferredWidth());
    }

    @Override
    public int getMinWidth() {
        return (modelIndex == table.getColumnCount() - 1 ? 1 : getPreferredWidth());
    }

    @Override
    public int getPreferredWidth() {
        // Recomputed on every call by rendering each row, so an empty table yields 0.
        int width = 0;
        for (int ax = 0; ax < table.getRowCount(); ax++) {
            width = Math.max(width, table.prepareLabel(ax, modelIndex, false).getPreferredSize().width + 2);
        }
        return width;
    }

    @Override
    public boolean getResizable() {
        return false;
    }
}
