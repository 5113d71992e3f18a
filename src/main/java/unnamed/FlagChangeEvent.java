/*
 * Event from an EventSource carrying one boolean flag, read through isFlagged.
 */
package unnamed;

import java.util.EventObject;

public class FlagChangeEvent extends EventObject {
    private final boolean flag;

    public FlagChangeEvent(EventSource source, boolean flag) {
        super(source);
        this.flag = flag;
    }

    public boolean isFlagged() {
        return this.flag;
    }
}
