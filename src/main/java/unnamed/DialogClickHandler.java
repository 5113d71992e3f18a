/*
 * Hides a dialog when a double-click reaches this mouse listener.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

class DialogClickHandler extends MouseAdapter {
    final JDialog dialog;

    DialogClickHandler(JDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // Only a click count of exactly two hides the dialog, so single and triple clicks are
        // ignored.
        if (evt.getClickCount() == 2) {
            dialog.setVisible(false);
        }
    }
}
