/*
 * Turns a mouse press on a bar graph into the owner's selected bar index, and asks for a redraw
 * only when that index changes.
 */
package solsavo.viewer.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BarGraphMouseListener extends MouseAdapter {
    final BarGraphViewBase owner;

    BarGraphMouseListener(BarGraphViewBase owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (owner.barBounds == null) {
            return;
        }

        int oldSelectedIndex = owner.selectedIndex;

        Point javaPoint = e.getPoint();
        owner.javaToDrawing(javaPoint);

        int selectedIndex;

        // Inside the vertical span of the bar area, the index is the horizontal offset divided by
        // the bar width. For example, with x=10 and width=20, a press at 55 gives (55-10)/20 = 2.
        // A press outside that span clears the selection to -1.
        if (javaPoint.y >= owner.barBounds.y && javaPoint.y <= owner.barBounds.y + owner.barBounds.height) {
            selectedIndex = (javaPoint.x - owner.barBounds.x) / owner.barBounds.width;
        }
        else {
            selectedIndex = -1;
        }

        if (selectedIndex == oldSelectedIndex) {
            return;
        }

        owner.selectedIndex = selectedIndex;
        owner.requestUpdate();
    }
}
