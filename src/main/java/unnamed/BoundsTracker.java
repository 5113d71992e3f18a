/*
 * Keeps the owning frame's savedBounds equal to its latest bounds while it is in NORMAL extended
 * state; moves and resizes while maximized or iconified are ignored, so the stored value keeps the
 * ordinary window geometry.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsTracker extends ComponentAdapter {
    final BaseFrame frame;

    BoundsTracker(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        if (frame.getExtendedState() == Frame.NORMAL)
            frame.savedBounds = frame.getBounds();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (frame.getExtendedState() == Frame.NORMAL)
            frame.savedBounds = frame.getBounds();
    }
}
