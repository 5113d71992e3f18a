/*
 * Turns a mouse press into a cell selection on a StringTableView. A press with the control mask
 * clears the selection, any other press selects the cell under the pointer, and the viewer updates
 * only when the selected cell actually changes.
 */
package solsavo.viewer.text;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.ComponentUtil;

class StringTableViewMouseSelectListener extends MouseAdapter {
    final StringTableView view;

    StringTableViewMouseSelectListener(StringTableView view) {
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (view.model == null) {
            return;
        }
        int trow, tcol;
        int ctrlStrl = ComponentUtil.ctrlMask;
        if ((e.getModifiersEx() & ctrlStrl) != 0) {
            trow = -1;
            tcol = -1;
        } else {
            Point point = e.getPoint();
            // Converts the point in place to drawing coordinates before dividing by the cell size.
            // For example, with cellWidth 50 and cellHeight 20, the point (120, 45) selects column
            // 2, row 2. Integer division truncates toward zero, so small negative coordinates also
            // map to 0.
            view.javaToDrawing(point);
            tcol = point.x / view.cellWidth;
            trow = point.y / view.cellHeight;
        }
        if (trow == view.selectedRow && tcol == view.selectedColumn) {
            return;
        }
        view.selectedRow = trow;
        view.selectedColumn = tcol;
        view.getVIData().update();
    }
}
