package solsavo.viewer.text;

import java.awt.Rectangle;


/**
 * Field of a StringTableView's navigation bar that takes a column and a row; Enter scrolls the
 * table to that cell.
 */
@SuppressWarnings("serial")
class CoordinateField extends NavigationField {
    final StringTableView view;

    CoordinateField (StringTableView view, int columns, String description) {
        this.view = view;
        super (columns, description);
    }

    @Override
    void jump () {
        // Any run of non-digits separates the numbers: "3,5" and "3 x 5" both give column 3, row
        // 5; a missing number stays 0.
        final String[] parts = getText ().trim ().split ("\\D+");
        int column = 0;
        int row = 0;
        // A number too big for an int stops the parsing; a column read before it is kept.
        try {
            if (parts.length > 0 && !parts[0].isEmpty ()) {
                column = Integer.parseInt (parts[0]);
            }
            if (parts.length > 1) {
                row = Integer.parseInt (parts[1]);
            }
        } catch (final NumberFormatException ignored) {
        }
        // Cell (column, row) lies at column and row times the cell size; scrolling shows that one
        // cell.
        view.getMainPanel ().scrollRectToVisible (new Rectangle (column * view.cellWidth,
                row * view.cellHeight, view.cellWidth, view.cellHeight));
    }
}
