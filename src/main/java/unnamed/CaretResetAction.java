/*
 * Swing action that hands each firing to its caret controller as one CaretMove.ZERO move; it keeps
 * no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CaretResetAction extends AbstractAction {
    final CaretController caretController;

    CaretResetAction(CaretController caretController) {
        super();
        this.caretController = caretController;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        caretController.move(CaretMove.ZERO);
    }
}
