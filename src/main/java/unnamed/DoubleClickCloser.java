package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Closes a chooser dialog when an item is double-clicked, keeping the item chosen.
 */
class DoubleClickCloser extends MouseAdapter {
    final Window dialog;

    DoubleClickCloser(Window dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only left double clicks count. The first click has already chosen the item.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            // Hidden, not disposed, so the chooser's choice can still be read.
            dialog.setVisible(false);
        }
    }
}
