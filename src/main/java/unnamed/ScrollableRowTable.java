/*
 * Table holding a ContentMatcher whose scrollable viewport is as wide as the table and as tall as
 * its rows, capped at 20 rows; for example, 35 rows of height 16 give 320 pixels.
 */
package unnamed;

import java.awt.Dimension;

class ScrollableRowTable extends BaseRowTable {
  final ContentMatcher contentMatcher;

  ScrollableRowTable(ContentMatcher contentMatcher, int columnCount, String[] columnNames) {
    super(columnCount, columnNames);
    this.contentMatcher = contentMatcher;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    int maxHeight = Math.min(getRowCount(), 20) * getRowHeight();
    return new Dimension(getPreferredSize().width, maxHeight);
  }
}
