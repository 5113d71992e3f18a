/*
 * Immutable event carrying two independent booleans, primary and secondary, for an arbitrary
 * source; the constructor's two flag arguments map one-to-one onto the two getters.
 */
package unnamed;

import java.util.EventObject;

public class DualFlagEvent extends EventObject {
    private final boolean primary;
    private final boolean secondary;

    public DualFlagEvent(Object source, boolean primaryFlag, boolean secondaryFlag) {
        super(source);
        this.primary = primaryFlag;
        this.secondary = secondaryFlag;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    public boolean isSecondary() {
        return this.secondary;
    }
}
