package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class StatusClearListener extends MouseMotionAdapter {
    final BaseFileChooser chooser;

    StatusClearListener(BaseFileChooser c) {
        this.chooser = c;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Clears the status text once it has been shown for more than three seconds
        if (this.chooser.statusTime > 0L && System.currentTimeMillis() > this.chooser.statusTime + 3000L) {
            this.chooser.statusTime = 0L;
            this.chooser.statusLabel.setText(" ");
        }
    }
}
