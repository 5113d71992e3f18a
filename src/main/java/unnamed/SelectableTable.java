/*
 * Single-selection table backed by a RowTableModel, with a DragController driven by a
 * SelectionHandler and a RowRenderer for CheckableRow cells. The first column is a FirstColumn and
 * the others are plain TableColumns. dropRow holds an insertion index: when it is zero or more,
 * paintComponent draws a thin bar at that slot in the foreground color, and -1 hides the bar.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SelectableTable extends StyledTable2 {
  public SelectableTable(int columnCount, String[] columnNames) {
    super(columnCount, columnNames);
    dropRow = -1;
    checkBox = new JCheckBox();
    setModel(new RowTableModel(columnCount, columnNames));
    new DragController(new SelectionHandler(this));
    // Mode 0 is ListSelectionModel.SINGLE_SELECTION.
    setSelectionMode(0);
    setDefaultRenderer(CheckableRow.class, new RowRenderer());
  }

  @Override
  public void createDefaultColumnsFromModel() {
    TableModel model = getModel();

    if (model != null) {
      TableColumnModel columnModel = getColumnModel();

      while (columnModel.getColumnCount() > 0) {
        columnModel.removeColumn(columnModel.getColumn(0));
      }

      for (int column = 0; column < model.getColumnCount(); column++) {
        addColumn(column == 0 ? new FirstColumn(this, column) : new TableColumn(column));
      }
    }
  }

  @Override
  public int getRowHeight() {
    // Rows are at least as tall as the check box, so it is not clipped.
    return Math.max(super.getRowHeight(), checkBox.getPreferredSize().height);
  }

  public Object getSelectedValue() {
    int selectedRow = getSelectedRow();

    if (selectedRow < 0) {
      return null;
    } else {
      // Returns column 1 of the selected row, or null when nothing is selected or the index is
      // past the model's last row.
      return selectedRow >= getModel().getRowCount() ? null : getModel().getValueAt(selectedRow, 1);
    }
  }

  public void onRowsChanged(int startRow, int endRow) {
  }

  @Override
  public void updateUI() {
    super.updateUI();

    // The JTable constructor calls updateUI before checkBox is assigned, so the null check is
    // needed then.
    if (checkBox != null) {
      checkBox.updateUI();
    }
  }

  int rowAtDropPoint(Point point) {
    int row = rowAtPoint(point);
    Rectangle cellRect = getCellRect(row, 1, false);

    // A point in the lower half of a row maps to the slot after that row; for example, with row
    // height 16 starting at y 0, y 9 gives row + 1.
    if (point.y > cellRect.y + (cellRect.height / 2)) {
      row++;
    }

    return row;
  }

  private Rectangle getDropIndicatorRect(int row) {
    if (row < 0) {
      return null;
    } else {
      int column = row;

      // A slot equal to the row count means after the last row: the last row's rectangle is used,
      // and the bar is moved to its bottom edge.
      if (column == getRowCount()) {
        column--;
      }

      Rectangle cellRect = getCellRect(column, 1, false);
      // Bar thickness is the cell height plus 4, divided by 8, with a minimum of 1; height 16
      // gives 2.
      int indicatorHeight = Math.max(1, (cellRect.height + 4) / 8);

      if (column != row) {
        cellRect.y = cellRect.y + cellRect.height - indicatorHeight;
      }

      cellRect.height = indicatorHeight;

      if (getColumnCount() == 2) {
        return cellRect;
      } else {
        Rectangle lastColumnRect = getCellRect(column, getColumnCount() - 1, false);
        cellRect.width += lastColumnRect.width;
        return cellRect;
      }
    }
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);

    if (dropRow >= 0) {
      Rectangle indicatorRect = getDropIndicatorRect(dropRow);

      if (indicatorRect != null) {
        graphics.setColor(getForeground());
        graphics.fillRect(indicatorRect.x, indicatorRect.y, indicatorRect.width, indicatorRect.height);
      }
    }
  }

  int dropRow;
  final JCheckBox checkBox;
}
