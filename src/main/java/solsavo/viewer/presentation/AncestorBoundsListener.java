/*
 * Reconfigures the list view when the container holding its list component moves, or when the
 * container one level above that is resized; events from any other ancestor are ignored.
 */
package solsavo.viewer.presentation;

import java.awt.Container;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener extends HierarchyBoundsAdapter {

    final BasicPresentationListView listView;

    AncestorBoundsListener(BasicPresentationListView listView) {this.listView = listView;}

    @Override
    public void ancestorMoved(HierarchyEvent e) {
        if (e.getChanged() != listView.listComponent.getParent()) {
            return;
        }
        listView.configure();
    }

    @Override
    //FIXME: this code only checks if changed is 2 levels up
    public void ancestorResized(HierarchyEvent e) {
        Container parent = listView.listComponent.getParent();
        // While the list component has no parent there is nothing to compare against, so resize
        // events are dropped.
        if (parent != null) {
            if (e.getChanged() != parent.getParent()) {
                return;
            }
            listView.configure();
        }
    }
} // end AncestorBoundsListener
