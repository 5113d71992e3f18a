/*
 * Action that moves the caret up through MainWindow.moveCaret, ignoring the ListPanel it was built
 * with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction extends AbstractAction {
    final ListPanel owner;

    MoveUpAction(ListPanel p) {
        this.owner = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainWindow.moveCaret(CaretMove.UP);
    }
}
