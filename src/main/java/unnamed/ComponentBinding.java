/*
 * Groups an enabled flag, a string callback and an AWT component into one mutable record whose
 * public fields callers read and change directly.
 */
package unnamed;

import java.awt.Component;

class ComponentBinding {
    public boolean enabled;
    public StringCallback handler;
    public Component component;

    ComponentBinding(boolean enabled, String[] keys, StringCallback handler, Component component) {
        this.enabled = enabled;
        this.handler = handler;
        this.component = component;
    }
}
