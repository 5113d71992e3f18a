/*
 * A window listener that unregisters the given listener from the source's state listeners once the
 * window is closed, so it no longer stays registered with that source.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DetachOnCloseAdapter extends WindowAdapter {

    final TreeSource source;
    final DebugListener listener;

    DetachOnCloseAdapter(final TreeSource source, final DebugListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void windowClosed(final WindowEvent event) {
        this.source.removeStateListener(this.listener);
    }
}
