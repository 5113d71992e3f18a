package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.MouseWheelEvent;

// Event queue that drops mouse wheel events with zero rotation.

class WheelFilteringEventQueue extends EventQueue
{
    @Override
    public void dispatchEvent(final AWTEvent event) {
        if (event instanceof MouseWheelEvent && ((MouseWheelEvent)event).getPreciseWheelRotation() == -0.0) {
            return;
        }
        super.dispatchEvent(event);
    }
}
