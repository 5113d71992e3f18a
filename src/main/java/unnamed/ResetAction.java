/*
 * Action that moves the caret with CaretMove.ZERO through MainWindow.moveCaret; its ListPanel is
 * not used.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
    final ListPanel owner;

    ResetAction(ListPanel p) {
        this.owner = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainWindow.moveCaret(CaretMove.ZERO);
    }
}
