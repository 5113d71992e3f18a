/*
 * Focus listener that revalidates a button's tab strip on each focus gain or loss, but only while
 * that strip's model is expanded.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRevalidator implements FocusListener {
    FocusRevalidator(ResizableIconButton button, TabStrip tabStrip) {
        this.button = button;
        this.tabStrip = tabStrip;
    }

    public void focusGained(FocusEvent e) {
        // When the model is collapsed, focus changes cause no layout pass.
        if (button.tabStrip.model.isExpanded()) {
            button.tabStrip.revalidate();
        }
    }

    public void focusLost(FocusEvent e) {
        if (button.tabStrip.model.isExpanded()) {
            button.tabStrip.revalidate();
        }
    }

    private final ResizableIconButton button;
    final TabStrip tabStrip;
}
