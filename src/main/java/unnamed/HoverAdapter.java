/*
 * Passes mouse entry and exit on a component to the tab strip: entry schedules an expand and exit
 * schedules a collapse.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverAdapter extends MouseAdapter {
    final TabStrip strip;

    HoverAdapter(TabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        strip.scheduleExpand();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        strip.scheduleCollapse();
    }
}
