package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener extends MouseAdapter {
    HoverListener(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        tabStrip.hoverStarted();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        tabStrip.hoverEnded();
    }
    
    final TabStrip tabStrip;
}
