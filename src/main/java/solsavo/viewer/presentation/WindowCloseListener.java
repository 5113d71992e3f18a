/*
 * When the observed window closes, disposes the host's owned window, if any, and clears the
 * reference so it is not disposed twice.
 */
package solsavo.viewer.presentation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final PresentationWindowHost host;

    WindowCloseListener(PresentationWindowHost host) {this.host = host;}

    @Override
    public void windowClosed(WindowEvent e) {
        if (host.ownedWindow != null) {
            host.ownedWindow.dispose();
            host.ownedWindow = null;
        }
    }
}
