/*
 * Paints a row of chevron strokes centered in the paint area, each filled with a theme gradient
 * built for its own box on every paint. A count of zero draws a fixed pair: the first points right
 * and the second points left, with their tips facing. Any other count draws that many chevrons,
 * evenly spaced and all facing one way.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * The chevron arrows icon can display one or more arrows.
 */
public class ChevronArrowsIcon extends AutosizedIcon {
    
    public ChevronArrowsIcon(boolean indentsSmarter, int count) {
        this(indentsSmarter, count, 0.55f, 0.65f);
    }
    
    public ChevronArrowsIcon(boolean indentsSmarter, int count, 
                             float darkHue, float lightHue) {
        // The facing flag is ignored for a count of zero, because that pair sets its own
        // directions.
        leftFacing = (count == 0 ? false : indentsSmarter);
        arrowCount = count;
        this.darkHue = darkHue;
        this.lightHue = lightHue;
    }
    
    @Override public void paintImage(Graphics2D g, int width, int height) {
        int edge = Math.min(width, height);
        if (edge < 16) {
            return;
        }
        int top;
        ColorScheme theme = ColorScheme.getInstance();
        boolean highContrast = theme.isInverted() || theme.isDark();
        int line = Drawing.getLineWidth(edge);
        float hl = line / 2f;
        int size = edge * 3;
        // Each arm spans this many pixels. It is about edge / 3 in high-contrast themes and 3 *
        // edge / 10 otherwise, rounded, so edge 20 gives 7 or 6.
        size = (highContrast ? size + 4 : size + 5) / (highContrast ? 9 : 10);
        top = (height - (size * 2 + (highContrast ? 0 : line))) / 2;
        // sp is the horizontal step between chevrons. It is also used to center the whole group in
        // the width.
        int sp = (edge - (size + line)) / 3;
        int left;
        if (arrowCount == 0) {
            left = (width - ((size + (highContrast ? 0 : line)) * 2 + sp / 2)) / 2;
        }
        else {
            left = (
                width - (size + (highContrast ? 0 : line) + sp * (arrowCount - 1))) / 2;
        }
        int count = arrowCount == 0 ? 2 : arrowCount;
        for (int ii = 0; ii < count; ii++) {
            GeneralPath path = new GeneralPath();
            // In the zero-count pair, the second chevron moves right by its own size plus half the
            // spacing and is flipped, so its tip faces the first one's tip.
            boolean oddXFix = arrowCount == 0 && ii == 1;
            float dx = left + hl + (oddXFix ? sp / 2 * ii : sp * ii);
            if (oddXFix) dx += size;
            boolean flip = leftFacing || oddXFix;
            float mx = (flip ? dx + size : dx), 
                  mx2 = (flip ? dx : dx + size);
            path.moveTo(mx, top + hl);
            path.lineTo(mx2, top + hl + size);
            path.lineTo(mx, top + hl + size * 2);
            Paint c1;
            float hue = (theme.isDark()) ? darkHue : lightHue;
            float sat = 0.400f;
            float bright = 0.920f;
            float alpha = 0.700f;
            c1 = theme.createGradientPaint(hue, sat, bright, alpha, dx + edge / 8f, top + edge / 8f, dx + size - edge / 8f, top + size * 2 - edge / 8f);
            g.setPaint(c1);
            ShapeDrawer.paintShape(path, g, line, FillMode2.ERASURE);
        }
    }
    
    private final boolean leftFacing;
    private final int arrowCount;
    private final float darkHue;
    private final float lightHue;
}
