package solsavo.viewer.text;

import java.awt.Rectangle;

import javax.swing.JTextField;

/**
 * Field of a StringTableView's navigation bar that takes a column and a row; Enter scrolls the
 * table to that cell.
 */
@SuppressWarnings("serial")
class CoordinateField extends JTextField {
    final StringTableView view;

    CoordinateField (StringTableView view, int columns, String description) {
        super (columns);
        this.view = view;
        setToolTipText (description);
        getAccessibleContext ().setAccessibleName (description);
        addActionListener (e -> jump ());
    }

    private void jump () {
        final String[] parts = getText ().trim ().split ("\\D+");
        int column = 0;
        int row = 0;
        try {
            if (parts.length > 0 && !parts[0].isEmpty ()) {
                column = Integer.parseInt (parts[0]);
            }
            if (parts.length > 1) {
                row = Integer.parseInt (parts[1]);
            }
        } catch (final NumberFormatException ignored) {
        }
        view.getMainPanel ().scrollRectToVisible (new Rectangle (column * view.cellWidth,
                row * view.cellHeight, view.cellWidth, view.cellHeight));
    }
}
