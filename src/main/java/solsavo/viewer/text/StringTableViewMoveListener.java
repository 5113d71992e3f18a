/*
 * On every move of the listened component, reconfigures the StringTableView and repaints its main
 * panel and its row and column headers, doing the same work as the hierarchy listener does after a
 * resize.
 */
package solsavo.viewer.text;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class StringTableViewMoveListener extends ComponentAdapter {
    final StringTableView view;

    StringTableViewMoveListener(StringTableView view) {
        this.view = view;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        view.configure();
        view.getMainPanel().repaint();
        view.rowHeader.repaint();
        view.columnHeader.repaint();
    }
}
