/*
 * Immutable event that pairs an arbitrary source with an active flag and a count, both set once in
 * the constructor and read through getters.
 */
package unnamed;

import java.util.EventObject;

public class CountEvent extends EventObject {
    private final boolean active;
    private final int count;

    public CountEvent(Object source, boolean active, int count) {
        super(source);
        this.active = active;
        this.count = count;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getCount() {
        return this.count;
    }
}
