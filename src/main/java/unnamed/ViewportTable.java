/*
 * Table holding a TitleManager whose viewport is ten rows high and 11/4 of that height wide; a row
 * height of 16 gives 440 by 160.
 */
package unnamed;

import java.awt.Dimension;

class ViewportTable extends BaseRowTable {
  final TitleManager titleManager;

  ViewportTable(TitleManager titleManager, int columnCount, String[] columnNames) {
    super(columnCount, columnNames);
    this.titleManager = titleManager;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    int height = getRowHeight() * 10;
    int width = (height * 11) / 4;
    return new Dimension(width, height);
  }
}
