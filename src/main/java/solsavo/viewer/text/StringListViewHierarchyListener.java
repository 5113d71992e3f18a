/*
 * Reconfigures a StringListView whenever the direct parent of its main panel is resized, and
 * ignores resizes of other ancestors.
 */
package solsavo.viewer.text;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

class StringListViewHierarchyListener extends HierarchyBoundsAdapter {
    final StringListView view;
    final JPanel mainPanel;

    StringListViewHierarchyListener(StringListView view,
            JPanel mainPanel) {
        this.view = view;
        this.mainPanel = mainPanel;
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        // Hierarchy bound events arrive for any resized ancestor, and only the panel's immediate
        // parent affects the layout.
        if (e.getChanged() != mainPanel.getParent()) {
            return;
        }
        view.configure();
    }
}
