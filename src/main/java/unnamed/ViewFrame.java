/*
 * Puts a floating FrameSource in a top-level window titled from the source and focused through its
 * focus policy; the close button alone neither hides nor disposes the frame.
 */
package unnamed;

import javax.swing.WindowConstants;

/**
 * The top-level window of a floating {@link FrameSource}.
 */
class ViewFrame extends PolicyFrame {
    final FrameSource source;

    ViewFrame(FrameSource source, ImageKind icon) {
        super(source.getTitle(), null, new ComponentFocusPolicy(source), icon);
        this.source = source;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowActivationListener(source));
    }

    void applyAlwaysOnTop(boolean alwaysOnTop) {
        setAlwaysOnTopTracked(alwaysOnTop);
    }

    void resizeFrame(int width, int height) {
        setSize(width, height);
        // Lays out the new size at once rather than waiting for a later layout pass.
        validate();
    }
}
