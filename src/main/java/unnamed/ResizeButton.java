package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * The button of an {@link ArraySizeEditor} that opens the array size dialog; kept as low as a
 * row of the value tree the editor edits in.
 */
class ResizeButton extends JButton {
    final ArraySizeEditor editor;

    ResizeButton(ArraySizeEditor editor, String text) {
        super(text);
        this.editor = editor;
        // No top or bottom margin and small side margins keep the button low and narrow.
        setMargin(new Insets(0, 2, 0, 2));
        // Not focusable, so a click leaves focus with the editor.
        setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Font font = this.editor.getFont();
        if (font != null) {
            // Capped at the editor font's line height plus 2. For example, a 16-pixel line height
            // caps the button at 18.
            size.height = Math.min(size.height, this.editor.getFontMetrics(font).getHeight() + 2);
        }
        return size;
    }
}
