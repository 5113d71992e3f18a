/*
 * Action that moves the caret down through MainWindow.moveCaret; the stored ListPanel is not
 * consulted when it runs.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownAction extends AbstractAction {
    final ListPanel owner;

    MoveDownAction(ListPanel p) {
        this.owner = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainWindow.moveCaret(CaretMove.DOWN);
    }
}
