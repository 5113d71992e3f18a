/*
 * Swing action that zooms its fixed component one step by calling ComponentUtil.zoom with -1. It
 * ignores the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class ZoomOutAction extends AbstractAction {
    final JComponent component;

    ZoomOutAction(JComponent component) {
        super();
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ComponentUtil.zoom(component, -1);
    }
}
