package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves the keyboard focus to the next tab of a tab strip. */
class FocusNextAction extends AbstractAction {
    final TabStrip tabStrip;

    FocusNextAction(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // false asks for the next tab; FocusPreviousAction passes true.
        tabStrip.focusNeighbor(false);
    }
}
