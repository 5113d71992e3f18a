/*
 * Paints a thick three-quarter ring, open on the right, filled with a theme gradient and centered
 * in the largest square that fits. Radii and the corner step are snapped to multiples of the
 * square root of two, so points on the 45-degree diagonals sit a whole number of pixels from the
 * center. The gradient paint is static and shared by all instances, and is rebuilt only when the
 * edge or the theme state bits change.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Icon of a three-quarter ring closed by square corners, filled with a
 * gradient.
 */
public class ArcPathIcon extends AutosizedIcon {
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int edge = Math.min(width, height);
        if (edge < 3) {
            return;
        }
        int dx = (width - edge) / 2, dy = (height - edge) / 2;
        int light = Drawing.getLineWidth(edge);
        float hl = light / 2f;
        ColorScheme theme = ColorScheme.getInstance();
        boolean highContrast = theme.isInverted() || theme.isDark();
        // Moved back half a pixel when the line width is odd, so an odd stroke lands on pixel
        // centers.
        float y = (edge + 2) / 2 - (light & 1) / 2f;
        float x = (edge + 2) / 2 - (light & 1) / 2f;
        // floor(v / sq) * sq rounds down to a multiple of sq. For edge 32, line width 1 and no
        // high contrast: x = 16.5, rout = 10 sq, rin = 5 sq, step = 3 sq and rins = 4 sq, so the
        // outer corner sits 13 pixels right of and above the center.
        float rout = (float) Math.floor((edge - x - hl) / sq) * sq;
        float rin = (float) Math.floor(rout * (highContrast ? 0.5 : 0.55) / (double) sq) * sq;
        float step = (float) Math.floor((rout - rin) / 1.5f / sq) * sq;
        float mul = step < 3 ? 1.5f : 1.34f;
        float rins = (float) Math.floor(step * mul / sq) * sq;
        if (rins > rin) {
            rins = (float) Math.floor(rin / sq) * sq;
            step =(float) Math.floor(rins / mul / sq) * sq;
        }
        // Shrink step so the outer corner plus half the stroke stays inside the square at the
        // right and at the top.
        if (x + (rout + step) / sq + hl > edge) {
            step = (float) Math.floor(((edge - hl - x) * sq - rout) / sq) * sq;
        }
        if (y - (rout + step) / sq - hl < 0) {
            step = (float) Math.floor(((y - hl) * sq - rout) / sq) * sq;
        }
        float outer = rout + step;
        float inner = rin - rins;
        Arc2D.Float arc = new Arc2D.Float();
        arc.x = dx + x - rout;
        arc.y = dy + y - rout;
        arc.width = rout * 2;
        arc.height = rout * 2;
        arc.start = -45;
        arc.extent = -270;
        PathIterator iter = arc.getPathIterator(g.getTransform());
        GeneralPath path = new GeneralPath();
        Drawing.appendPath(path, iter, false);
        // Dividing a radius by sq gives its x and y offset on the diagonal. The path runs from the
        // outer arc's end out to that corner, straight down, then left to the inner corner.
        float coord = outer / sq;
        float px = dx + x + coord, py = dy + y - coord;
        path.lineTo(px, py);
        coord = inner / sq;
        float px2 = dx + x + coord, py2 = dy + y - coord;
        path.lineTo(px, py2);
        path.lineTo(px2, py2);
        arc.x = dx + x - rin;
        arc.y = dy + y - rin;
        arc.width = rin * 2;
        arc.height = rin * 2;
        // The inner arc is traced back the other way, from 45 round to -45 degrees, so the two
        // arcs join into one band.
        arc.start = 45;
        arc.extent = 270;
        Drawing.appendPath(path, arc.getPathIterator(g.getTransform()), true);
        Paint p1;
        int key = theme.getStateBits();
        if (edge != paintSize || key != lastThemeKey) {
            paintSize = edge;
            lastThemeKey = key;
            p1 = theme.createGradientPaint(0.522f, 0.400f, 1.000f, 0.700f, dx + edge / 5f, dy + edge / 5f, dx + edge - edge / 5f, dy + edge - edge / 5f);
            paint1 = p1;
        }
        g.setPaint(paint1);
        ShapeDrawer.paintShape(path, g, light, FillMode2.ERASURE);
    }

    private static final float sq = 1.41421356237f; // sqrt of 2
    private static Paint paint1;
    private static int paintSize = -1, lastThemeKey = -1;
}
