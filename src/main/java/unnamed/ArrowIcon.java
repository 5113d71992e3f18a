/*
 * Paints an arrow centred in the icon's square area and fills it with a gradient paint from the
 * shared colour scheme. The paint sits in static fields that every instance shares, and it is
 * rebuilt only when the square size or the scheme state bits change. The reverse flag goes to the
 * drawing helper as given, with one flag that is true in inverted or dark schemes.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class ArrowIcon extends AutosizedIcon {

    private final boolean reverse;
    private static Paint cachedPaint;
    private static int cachedSize = -1;
    private static int cachedScheme = -1;

    public ArrowIcon(boolean reverse) {
        this.reverse = reverse;
    }

    private static void updateCache(int size, int scheme, Paint paint) {
        cachedSize = size;
        cachedScheme = scheme;
        cachedPaint = paint;
    }

    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        int dim = Math.min(w, h);
        if (dim < 3) {
            return;
        }

        // These offsets centre a dim-by-dim square. For w=20 and h=16, dim is 16 and the square
        // starts at x=2, y=0.
        int centerX = (w - dim) / 2;
        int centerY = (h - dim) / 2;

        ColorScheme cs = ColorScheme.getInstance();
        int scheme = cs.getStateBits();
        if (dim != cachedSize || scheme != cachedScheme) {
            // The gradient runs from one fifth inside the square's top-left corner to one fifth
            // inside its bottom-right corner.
            Paint paintColor = ColorScheme.getInstance().createGradientPaint(0.522F, 0.4F, 1.0F, 0.7F, centerX + dim / 5.0F, centerY + dim / 5.0F, centerX + dim - dim / 5.0F, centerY + dim - dim / 5.0F);
            updateCache(dim, scheme, paintColor);
        }

        Drawing.drawArrow(g2d, centerX, centerY, dim, dim, cachedPaint, false, reverse, 1.0F, 1.0F, cs.isInverted() || cs.isDark());
    }
}
