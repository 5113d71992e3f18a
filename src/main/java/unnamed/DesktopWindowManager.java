/*
 * Declares what a desktop-style window manager offers: attaching, detaching, creating, laying out,
 * showing, disposing and setting the state of frames, keyed by a ButtonContent event or a
 * FrameSource.
 */
package unnamed;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public interface DesktopWindowManager {
    void attachView(ButtonContent event, FrameSource source);
    void detachView(ButtonContent event, FrameSource source);
    JDesktopPane getDesktop(ButtonContent event);
    JFrame getFrame(ButtonContent event);
    void layoutFrame(ButtonContent event);
    JInternalFrame createInternalFrame(FrameSource source, boolean resizable);
    void disposeFrame(ButtonContent event);
    void showFrame(ButtonContent event);
    void setFrameState(ButtonContent event, int state);
}
