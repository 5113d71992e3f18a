/*
 * Sets a shared one-element flag and hides the given dialog when a click has a count of exactly
 * two, so code holding the same array can see afterward that the dialog closed by double click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solsavo.tool.SolsaVoDialog;

class DoubleClickListener extends MouseAdapter {
    final boolean[] val$dblClicked;
    final SolsaVoDialog val$dialog;

    DoubleClickListener(final boolean[] dblClicked, final SolsaVoDialog dialog) {
        this.val$dblClicked = dblClicked;
        this.val$dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            this.val$dblClicked[0] = true;
            this.val$dialog.setVisible(false);
        }
    }
}
