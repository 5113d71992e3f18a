/*
 * Event whose source is the button that fired, together with an integer index supplied by the
 * caller.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JButton;

public class ButtonIndexEvent extends EventObject {
    private final int index;

    public ButtonIndexEvent(JButton button, int index) {
        super(button);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
