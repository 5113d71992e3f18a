/*
 * Swing action that reports the top-left corner of the firing component's visible area to a
 * PositionListener.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class VisibleRectNotifyAction extends AbstractAction {
    final PositionListener listener;

    VisibleRectNotifyAction(PositionListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A source that is not a JComponent is ignored, and every report passes false as the last
        // argument.
        if(e.getSource() instanceof JComponent component) {
            Rectangle r = component.getVisibleRect();
            listener.onPointer(component, r.x, r.y, false);
        }
    }
}
