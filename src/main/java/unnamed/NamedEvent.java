/*
 * Event carrying a name; every instance uses one shared static Object as its source.
 */
package unnamed;

import java.util.EventObject;

public class NamedEvent extends EventObject {
    public NamedEvent(String name) {
        super(source);
        this.name = name;
    }

    static final Object source = new Object();
    final String name;

    public String getName() {
        return this.name;
    }
}
