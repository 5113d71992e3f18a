/*
 * Event from a SplitLayout carrying a ControlKind state, fixed at construction.
 */
package unnamed;

import java.util.EventObject;

public class StateChangeEvent extends EventObject {
    private final ControlKind state;

    public StateChangeEvent(SplitLayout source, ControlKind state) {
        super(source);
        this.state = state;
    }

    public ControlKind getState() {
        return this.state;
    }
}
