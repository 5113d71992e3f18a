/*
 * Mutable holder for a table view's counts, cell positions and per-cell text, flag and value
 * grids.
 */
package solsavo.viewer.text;

import solsavo.viewer.jgrdi.Value;

class TableViewState {

    int rowCount, columnCount;
    int lastRow, lastColumn;
    int startRow, startColumn;

    String[][] texts;
    boolean[][] selected;
    boolean[][] changed;
    Value[][] values;
    
}
