package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * Repaints a component's focus display when it gains or
 * loses focus.
 */
class FocusHandler2 implements FocusListener {

    /**
     * The UI that created this listener.
     */
    final FocusTextAreaUI owner;

    /**
     * Create a listener for a text area UI.
     * @param owner     the owning text UI
     */
    FocusHandler2(FocusTextAreaUI owner) {
        this.owner = owner;
    }

    /**
     * Invoked when a component gains the keyboard focus.
     * @param e     the focus gained event
     */
    @Override
    public void focusGained(FocusEvent e) {
        ComponentUtil.repaintFocus((JComponent)e.getSource(), true);
    }

    /**
     * Invoked when a component loses the keyboard focus.
     * @param e     the focus lost event
     */
    @Override
    public void focusLost(FocusEvent e) {
        ComponentUtil.repaintFocus((JComponent)e.getSource(), true);
    }
}
