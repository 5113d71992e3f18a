/*
 * Reacts only to onDone, clearing the controller's source on the Swing event thread; the other
 * callbacks keep EmptyDebugAdapter's no-op bodies.
 */
package unnamed;

import javax.swing.SwingUtilities;

class DebugDoneAdapter extends EmptyDebugAdapter {
    final ViewerController controller;

    DebugDoneAdapter(
        ViewerController controller
    ) {
        this.controller = controller;
    }

    @Override
    public void onDone(FlaggedMessageEvent e) {
        // invokeLater queues the change on the event thread whatever thread delivers onDone.
        SwingUtilities.invokeLater(() -> {
            controller.setSource((EventSource) null);
        });
    }
}
