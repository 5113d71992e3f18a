/*
 * Command action bound to one ControlKind; performing it asks the SplitLayout to apply that state.
 */
package unnamed;

import java.awt.event.ActionEvent;

class StateAction extends AbstractCommandAction {
    final ControlKind state;
    final SplitLayout layout;

    StateAction(
            SplitLayout layout,
            String name,
            IconKey key,
            int actionKey,
            int actionModifier,
            String shortText,
            String longText,
            boolean useSelectedText,
            boolean flat,
            ControlKind state
    ) {
        // Uses the eight-argument superclass constructor, which takes useSelectedText and flat as
        // its selected and disabled flags.
        super(name, key, actionKey, actionModifier, shortText, longText, useSelectedText, flat);
        this.layout = layout;
        this.state = state;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.layout.applyState(this.state);
    }
}
