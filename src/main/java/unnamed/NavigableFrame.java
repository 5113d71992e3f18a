package unnamed;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * The internal frame of a {@link FrameSource} docked on the main window's desktop.
 */
class NavigableFrame extends JInternalFrame {
    private final FrameSource frameSource;

    NavigableFrame(FrameSource frameSource) {
        super(frameSource.getTitle(), true, true, true, true);
        this.frameSource = frameSource;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setFocusTraversalPolicy(new ComponentFocusPolicy(frameSource));
        addInternalFrameListener(new FrameActivationListener(frameSource));
        FrameSource.rootPaneHandler.register(getRootPane());
    }

    FrameSource getFrameSource() {
        return frameSource;
    }

    /** Brings the frame to the front and selects it; with {@code focus}, the view's focus component gets the focus. */
    void setActive(boolean focus) {
        if (isIcon()) {
            try {
                setIcon(false);
            } catch (PropertyVetoException e) {
                // the frame stays iconified
            }
        }
        toFront();
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            return;
        }
        Component component = frameSource.getFocusComponent();
        if (focus && component != null) component.requestFocusInWindow();
    }

    void resizeFrame(int width, int height) {
        setSize(width, height);
        validate();
    }
}
