/*
 * Swing action that hands each firing to its SplitLayout as one DOWN move; it keeps no other
 * state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewDownAction extends AbstractAction {
    final SplitLayout splitLayout;

    ViewDownAction(SplitLayout splitLayout) {
        super();
        this.splitLayout = splitLayout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        splitLayout.move(CaretMove.DOWN);
    }
}
