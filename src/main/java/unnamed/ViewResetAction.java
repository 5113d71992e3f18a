/*
 * Swing action that hands each firing to its SplitLayout as one CaretMove.ZERO move; it keeps no
 * other state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewResetAction extends AbstractAction {
    final SplitLayout splitLayout;

    ViewResetAction(SplitLayout splitLayout) {
        super();
        this.splitLayout = splitLayout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        splitLayout.move(CaretMove.ZERO);
    }
}
