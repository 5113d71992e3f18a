package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A pop-up window intended to display text. The class also allows editing
 * the displayed text.
 */
class TextPopup {

    final ManagedInternalFrame frame;

    /**
     * The label containing the displayed text.
     */
    final JLabel label;

    /**
     * The raw text of the label.
     */
    String text;

    /**
     * The associated dialog for text editing.  If {@code null}, the editor
     * was not requested yet.
     */
    EditorDialog editor;

    final ActionHost host;

    /**
     * Creates a new text popup window.
     *
     * @param h             the owner host
     * @param pos           position the label is placed at
     * @param transparent   if {@code true}, then the window will be
     *                      transparent
     * @param text          the text to display
     * @param startDragging whether a dragging of the window should be started
     */
    TextPopup(ActionHost h,
              Point pos,
              boolean transparent,
              String text,
              boolean startDragging) {
        host = h;

        this.text = text;

        frame = new ContentPane(h, this);
        final OpaqueBorder opaqueBorder = new OpaqueBorder(this, h);
        label = new BorderedLabel(this, text, h, opaqueBorder);
        label.setOpaque(true);
        label.setBackground(new Color(0xff, 0xff, 0xdc));
        label.setForeground(h.textColor);
        label.setBorder(h.labelBorder);
        if (this.text != null) {
            label.setText(this.text);
        }

        frame.getContentPane().add(label);
        frame.setTransparent(transparent);
        frame.pack();

        host.frames.add(frame);

        frame.validate();
        frame.pack();
        /*
         * Place the label at the given position.
         */
        final Point a = SwingUtilities.convertPoint(label, 0, 0, frame);
        if (startDragging && host.anchored) {
            host.moveHandler.startAt(pos, 0, 0);
        }
        final Point b = new Point(pos.x - a.x, pos.y - a.y);
        final Insets insets = frame.getContentInsets();
        b.x = Math.max(5 - insets.left, b.x);
        b.y = Math.max(2 - insets.top, b.y);
        frame.setLocation(b);
        frame.setVisible(true);
        host.popups.add(this);
    }

    /**
     * Opens the text editor dialog attached to this text popup.
     *
     * @param parent the component to anchor the dialog to
     */
    public void showEditor(Component parent) {
        if (editor == null) {
            editor = new EditorDialog(host, this);
        }
        editor.show(parent);
    }

}
