package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Clears the zip browser's status text once it has been shown for more than three seconds and the mouse moves. */
class TableMouseMotionListener extends MouseMotionAdapter {
    final ZipBrowserDialog dialog;

    TableMouseMotionListener(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // statusTime 0 means no timed status; a status set at t is cleared on the first move after
        // t + 3000 ms, once.
        if (this.dialog.statusTime > 0L && System.currentTimeMillis() > this.dialog.statusTime + 3000L) {
            this.dialog.statusTime = 0L;
            this.dialog.statusLabel.setText(" ");
        }
    }
}
