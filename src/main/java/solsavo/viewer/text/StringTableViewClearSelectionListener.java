/*
 * On a mouse press, resets the StringTableView selection to row and column -1 and asks the viewer
 * to update. It does nothing when there is no model.
 */
package solsavo.viewer.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StringTableViewClearSelectionListener extends MouseAdapter {
    final StringTableView view;

    StringTableViewClearSelectionListener(StringTableView view) {
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (view.model == null) {
            return;
        }
        int trow = -1, tcol = -1;
        // Skips the update when the selection is already -1,-1, which avoids a needless refresh on
        // repeated presses.
        if (trow == view.selectedRow && tcol == view.selectedColumn) {
            return;
        }
        view.selectedRow = trow;
        view.selectedColumn = tcol;
        view.getVIData().update();
    }
}
