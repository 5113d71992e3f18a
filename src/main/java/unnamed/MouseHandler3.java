/*
 * Shows the owner's overlay button while the pointer is over the component, but only when the
 * owner's tab strip model is visible. Leaving always hides the button.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler3 extends MouseAdapter {

        MouseHandler3(ResizableIconButton group, TabStrip tabsPane) {
            this.owner = group;
            this.tabStrip = tabsPane;
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            if (owner.tabStrip.model.visible) {
                owner.overlayButton.setVisible(true);
            }
        }
        
        @Override
        public void mouseExited(MouseEvent event) {
            owner.overlayButton.setVisible(false);
        }
        
        final TabStrip tabStrip;
        final ResizableIconButton owner;
    }
