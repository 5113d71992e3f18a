package unnamed;

import javax.swing.AbstractAction;

/** An action with a selected state, for check and radio menu items and toggle buttons. */
abstract class ToggleAction extends AbstractAction {
    ToggleAction(boolean initial) {
        // Bound check items and toggle buttons read their state from SELECTED_KEY.
        putValue(SELECTED_KEY, initial);
    }
}
