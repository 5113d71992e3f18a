/*
 * Event that pairs an arbitrary source with a string key set at construction.
 */
package unnamed;

import java.util.EventObject;

public class KeyedEvent extends EventObject {
    private final String key;

    public KeyedEvent(Object source, String key) {
        super(source);
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
