/*
 * Event carrying a DisplayMode value for an arbitrary source, returned by getIconStyle.
 */
package unnamed;

import java.util.EventObject;

public class PayloadEvent extends EventObject {
    private final DisplayMode payload;

    public PayloadEvent(Object source, DisplayMode payload) {
        super(source);
        this.payload = payload;
    }

    public DisplayMode getIconStyle() {
        return this.payload;
    }
}
