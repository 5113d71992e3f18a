/*
 * On any mouse press, deselects the desktop's selected internal frame and clears the focused flag
 * on every ManagedInternalFrame, so afterwards no managed frame reports focus.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

class FrameSelectionListener extends MouseAdapter {
    final ActionHost host;

    FrameSelectionListener(ActionHost host) {
        this.host = host;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Deselect current frame
        JInternalFrame selected = host.desktop.getSelectedFrame();
        if (selected != null) {
            try {
                // A vetoed deselection leaves that frame selected, but the loop below still clears
                // every focus flag.
                selected.setSelected(false);
            } catch (PropertyVetoException ex) {
                // Ignore
            }
        }

        // Clear focus on all frames
        for (JInternalFrame frame : host.desktop.getAllFrames()) {
            if (frame instanceof ManagedInternalFrame) {
                ((ManagedInternalFrame) frame).setFocused(false);
            }
        }
    }
}
