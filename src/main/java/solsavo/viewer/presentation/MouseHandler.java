/*
 * Turns a mouse press on a BasicPresentationListView into a selection. The view's focusable panel
 * takes the focus first. Then each item's rectangle, converted by drawingToJava, is tested against
 * the press point in item order, and the first hit is selected.
 */
package solsavo.viewer.presentation;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Selects the element of a BasicPresentationListView that is clicked, or clears the selection. */
class MouseHandler extends MouseAdapter {

    final BasicPresentationListView listView;

    MouseHandler(BasicPresentationListView listView) {
        this.listView = listView;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (listView.normalPanel != null) {
            listView.normalPanel.requestFocusInWindow();
        }
        if (listView.element == null || listView.listState == null) {
            return;
        }
        for (int i = 0; i < listView.itemCount; i++) {
            Rectangle r = listView.rectFor(i);
            listView.drawingToJava(r);
            if (r.contains(e.getPoint())) {
                // A double click (click count above one) selects the item as CONTAINER, and a
                // single click selects it as VALUE.
                listView.setSelection(i, e.getClickCount() > 1
                        ? BasicPresentationListView.CONTAINER : BasicPresentationListView.VALUE);
                return;
            }
        }
        // A press that hits no item clears the selection, using index -1.
        listView.setSelection(-1, BasicPresentationListView.VALUE);
    }
} // end MouseHandler
