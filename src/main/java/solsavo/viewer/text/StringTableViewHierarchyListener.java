/*
 * When the direct parent of the table's main panel is resized, reconfigures the StringTableView
 * and repaints its main panel and both headers.
 */
package solsavo.viewer.text;

import java.awt.Container;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

class StringTableViewHierarchyListener extends HierarchyBoundsAdapter {
    final StringTableView view;
    final JPanel mainPanel;

    StringTableViewHierarchyListener(StringTableView view,
            JPanel mainPanel) {
        this.view = view;
        this.mainPanel = mainPanel;
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        Container parent = mainPanel.getParent();
        // A panel without a parent has nothing to match, so the event is ignored.
        if (parent == null) {
            return;
        }
        if (e.getChanged() != parent) {
            return;
        }
        // configure runs before the repaints so that they draw the new layout.
        view.configure();
        view.getMainPanel().repaint();
        view.rowHeader.repaint();
        view.columnHeader.repaint();
    }
}
