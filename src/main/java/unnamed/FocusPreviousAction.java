package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves the keyboard focus to the previous tab of a tab strip. */
class FocusPreviousAction extends AbstractAction {
    final TabStrip tabStrip;

    FocusPreviousAction(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // true asks focusNeighbor for the previous tab; FocusNextAction passes false.
        tabStrip.focusNeighbor(true);
    }
}
