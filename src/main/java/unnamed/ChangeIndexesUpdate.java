/*
 * A static viewer update that applies new indexes to the controller immediately, then queues a
 * view refresh.
 */
package unnamed;

import javax.swing.SwingUtilities;

class ChangeIndexesUpdate
        extends ViewerUpdate
{
    final ViewerController viewer;

    ChangeIndexesUpdate(ViewerController viewerController, boolean reset, boolean debug) {
        super(reset, debug);
        this.viewer = viewerController;
    }

    @Override
    public void changeIndexes(String indexes) {
        this.viewer.applyIndexes(indexes);
        // invokeLater runs the refresh afterward on the Swing event thread.
        SwingUtilities.invokeLater(() -> this.viewer.refreshView());
    }
}
