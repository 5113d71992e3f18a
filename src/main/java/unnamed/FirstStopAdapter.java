/*
 * Refreshes the host on the Swing event thread when a debug session first stops.
 */
package unnamed;

import javax.swing.SwingUtilities;

class FirstStopAdapter extends EmptyDebugAdapter {
    final ActionHost host;

    FirstStopAdapter(
        ActionHost host
    ) {
        this.host = host;
    }

    @Override
    public void onFirstStop(FlaggedMessageEvent e) {
        // The source is captured now and compared by reference later; if host.current was replaced
        // before the queued task runs, the stale event is dropped without a refresh.
        EventSource expected = host.current;
        SwingUtilities.invokeLater(() -> {
            if (expected != host.current)
                return;

            host.refresh();
        });
    }
}
