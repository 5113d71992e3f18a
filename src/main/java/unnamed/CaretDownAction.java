/*
 * Swing action that hands each firing to its caret controller as one DOWN move; it keeps no other
 * state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CaretDownAction extends AbstractAction {
    final CaretController caretController;

    CaretDownAction(CaretController caretController) {
        super();
        this.caretController = caretController;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        caretController.move(CaretMove.DOWN);
    }
}
