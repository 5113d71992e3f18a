/*
 * Event whose source is a button and which carries a scale factor as a double, fixed at
 * construction.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JButton;

public class ButtonScaleEvent extends EventObject {
    private final double scale;

    public ButtonScaleEvent(JButton button, double scale) {
        super(button);
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }
}
