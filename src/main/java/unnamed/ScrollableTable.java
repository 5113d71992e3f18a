/*
 * Table for an ExcludedItemsDialog with a fixed viewport nine rows high and 11/4 of that height
 * wide; a row height of 16 gives 396 by 144.
 */
package unnamed;

import java.awt.Dimension;

class ScrollableTable extends StyledTable2 {
  final TitleManager titleManager;

  ScrollableTable(ExcludedItemsDialog dialog, int columnCount, String[] columnNames, TitleManager titleManager) {
    super(columnCount, columnNames);
    this.dialog = dialog;
    this.titleManager = titleManager;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    int height = getRowHeight() * 9;
    int width = (height * 11) / 4;
    return new Dimension(width, height);
  }

  final ExcludedItemsDialog dialog;
}
