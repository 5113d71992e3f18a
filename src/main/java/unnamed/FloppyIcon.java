/*
 * Paints a floppy disk in the largest centered square through a shared drawing routine. The
 * routine gets two theme gradients, a gray chosen by the high-contrast setting and a dark-theme
 * flag. The gradients are static, shared by all instances, and rebuilt only when the square's size
 * or the theme state bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Floppy disk icon.
 */
public class FloppyIcon extends AutosizedIcon {
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int sq = Math.min(width, height);
        int dx = (width - sq) / 2, dy = (height - sq) / 2;
        int key;
        ColorScheme theme = ColorScheme.getInstance();
        key = theme.getStateBits();
        if (sq != paintSizeA || key != lastThemeKey) {
            paintSizeA = sq;
            lastThemeKey = key;
            // Both gradients span the square, inset by a sixteenth of its side on every edge.
            float inset = sq / 16f;
            Paint p1 = theme.createGradientPaint(0f, 0f, 0.640f, 0.320f, dx + inset, dy + inset, dx + sq - inset, dy + sq - inset);
            Paint p2 = theme.createGradientPaint(0f, 0f, 0.540f, 0.220f, 0.900f, dx + inset, dy + inset, dx + sq - inset, dy + sq - inset);
            paint1 = p1;
            paint2 = p2;
        }
        Drawing.drawFloppy(g, dx, dy, sq, sq, paint1, paint2, theme.isHighContrast() ? lightGray2 : lightGray, theme.isInverted() || theme.isDark());
    }
    private static Paint paint1, paint2;
    private static final Paint lightGray =  new Color(0xe2e2e2);
    private static final Paint lightGray2 = new Color(0xb0b0b0);
    private static int paintSizeA = -1, lastThemeKey = -1;
}
