package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A border that outlines a {@link ManagedInternalFrame} when it is selected or highlighted.
 * <p>
 * A selected frame gets a one-pixel outline; a highlighted frame gets a wider one.
 * Both use the frame's highlight color.
 * </p>
 *
 */
class FocusBorder implements Border {

    /**
     * The line thickness for the highlighted border.
     */
    private final int thickness = 3;

    @Override
    public Insets getBorderInsets(final Component c) {
        return new Insets(this.thickness, this.thickness, this.thickness, this.thickness);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(
            final Component c,
            final Graphics g,
            final int x,
            final int y,
            final int width,
            final int height)
    {
        if (!(c instanceof ManagedInternalFrame))
            throw new InternalError(internalErrorMessage);
        ManagedInternalFrame frame = (ManagedInternalFrame) c;
        if (!(frame.isSelected() || frame.isHighlighted()))
            return;

        Color color = g.getColor();

        g.setColor(frame.getHighlightColor());
        for (int i = 0, n = (frame.isHighlighted() ? thickness : 1); i < n; i++)
            g.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
        g.setColor(color);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Error message used when the component is not a {@link ManagedInternalFrame}.
     */
    private static final String internalErrorMessage =
            decodeString(80, toXorChars(""));

}
