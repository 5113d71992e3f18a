package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JRootPane;

/**
 * The frame of a text note on the canvas.
 */
@SuppressWarnings("serial")
class ContentPane extends ManagedInternalFrame {
    final TextPopup popup;

    ContentPane(ActionHost host, TextPopup popup) {
        super(host);
        this.popup = popup;
    }

    @Override
    protected JRootPane createRootPane() {
        // Swing calls this from the JInternalFrame constructor, before popup is assigned, so
        // building the root pane must not depend on popup.
        return new RootPane(this, host);
    }

    @Override
    public Insets getContentInsets() {
        return getInsets();
    }

    /** The note's only command edits its text. */
    @Override
    public void handleAction(ActionEvent e) {
        popup.showEditor(this);
    }

    /** A note is opaque unless it is transparent. */
    @Override
    public boolean isOpaque() {
        return !isTransparent();
    }
}
