/*
 * Mouse listener that asks its tab strip to schedule expansion when the pointer enters and
 * collapse when it leaves.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener extends MouseAdapter {
    HoverListener(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        tabStrip.scheduleExpand();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        tabStrip.scheduleCollapse();
    }
    
    final TabStrip tabStrip;
}
