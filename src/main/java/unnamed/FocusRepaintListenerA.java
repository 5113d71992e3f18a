package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * Repaints a component's focus display when it gains or
 * loses focus.
 */
class FocusRepaintListenerA implements FocusListener {

    /**
     * The UI that created this listener.
     */
    final ListFocusHighlightUI owner;

    /**
     * Create a listener for a list UI.
     * @param owner     the owning list UI
     */
    FocusRepaintListenerA(ListFocusHighlightUI owner) {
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
