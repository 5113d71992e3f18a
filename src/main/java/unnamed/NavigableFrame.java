package unnamed;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;

/**
 * The internal frame of a {@link FrameSource} docked on the main window's desktop; the desktop moves between such
 * frames by source.
 */
class NavigableFrame extends JInternalFrame {
    final FrameSource source;

    NavigableFrame(FrameSource source) {
        // Resizable, maximizable and iconifiable but not closable; with DO_NOTHING_ON_CLOSE below,
        // the user cannot dismiss the frame.
        super(source.getTitle(), true, false, true, true);
        this.source = source;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new FrameActivationListener(source));
    }

    /** The source whose view the frame shows. */
    FrameSource getFrameSource() {
        return source;
    }

    /** Brings the frame to the front and selects it; with {@code focus} its last focused part takes the focus. */
    void setActive(boolean focus) {
        moveToFront();
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            // If the selection is vetoed, the focus is left where it is.
            return;
        }
        Component owner = getMostRecentFocusOwner();
        if (focus && owner != null) {
            owner.requestFocusInWindow();
        }
    }

    void resizeFrame(int width, int height) {
        setSize(width, height);
        // Lays out the contents again at the new size.
        validate();
    }
}
