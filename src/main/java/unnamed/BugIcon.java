/*
 * Paints a bug glyph over the whole icon area through the shared drawing helper. Its four colours
 * are cached in static fields and refreshed only when the colour scheme's state bits change. The
 * inverted and dark flags are passed separately, and the size argument is the smaller of width and
 * height.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class BugIcon extends AutosizedIcon {

    private static int cachedScheme = -1;
    private static Color bodyColor;
    private static Color lineColor;
    private static Color outlineColor;
    private static Color highlightColor;


    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        ColorScheme cs = ColorScheme.getInstance();
        int scheme = cs.getStateBits();
        if (scheme != cachedScheme) {
            bodyColor = cs.deriveColor(0.0F, 0.83F, 1.0F, 0.6F);
            lineColor = cs.getColor(Colors.FG);
            outlineColor = cs.getColor(Colors.BLACK);
            highlightColor = cs.getColor(Colors.WHITE);
            cachedScheme = scheme;
        }

        Drawing.drawBug(
                g2d,
                0,
                0,
                w,
                h,
                Math.min(w, h),
                bodyColor,
                lineColor,
                outlineColor,
                highlightColor,
                cs.isInverted(),
                cs.isDark());
    }
}
