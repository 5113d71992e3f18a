package unnamed;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * A scroll pane that always shows its border through the wrapper border held in viewerData; it
 * ignores viewport borders and never acts as a validate root.
 */
class ViewerScrollPane extends JScrollPane {

    final PanelState viewerData;
    final ActionHost host;

    ViewerScrollPane(final ActionHost host, final PanelState viewerData) {
        // assigned before super(): the look and feel may call getBorder() while installing its border
        this.host = host;
        this.viewerData = viewerData;
        super();
    }

    @Override
    public Border getBorder() {
        Border border = super.getBorder();
        if (border == null) {
            return null;
        }
        // The current border is stored into the wrapper on every call, so the wrapper follows
        // border changes; a null border is passed on as null.
        this.viewerData.border.setBorder(border);
        return this.viewerData.border;
    }

    @Override
    public boolean isValidateRoot() {
        // Returning false lets revalidation continue up to the parent instead of stopping at this
        // pane.
        return false;
    }

    public void setViewportBorder(Border border) {
    }
}
