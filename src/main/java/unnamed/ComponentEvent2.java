/*
 * Event whose source is a Swing component and which returns that source typed as JComponent.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JComponent;

public class ComponentEvent2 extends EventObject {
    public ComponentEvent2(JComponent component) {
        super(component);
    }

    public JComponent getComponent() {
        return (JComponent) source;
    }
}
