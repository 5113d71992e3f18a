/*
 * Autosized icon that builds one GeneralPath and fills it with a cached gradient. The path has two
 * arcs of a circle in the top-right corner, a three-point corner between them, a line to the
 * bottom-left and a half circle there, plus a small concentric circle. The geometry scales with
 * the shorter side and uses other constants when the scheme is dark or inverted. The gradient is
 * cached in static fields shared by all instances.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class ReloadIcon extends AutosizedIcon {
    private static Paint fillPaint;
    private static int cachedSize = -1;
    private static int cachedThemeId = -1;

    /**
     * Sets all three cache fields together so the cache key always matches the stored paint.
     */
    private static void updateCache(int size, int themeId, Paint paint) {
        cachedSize = size;
        cachedThemeId = themeId;
        fillPaint = paint;
    }

    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        int minDim = Math.min(w, h);
        if (minDim < 3) {
            return;
        }

        ColorScheme cs = ColorScheme.getInstance();
        int colorConfig = cs.getStateBits();
        boolean highContrast = cs.isInverted() || cs.isDark();

        int originX = (w - minDim) / 2;
        int originY = (h - minDim) / 2;

        int strokeWidth = Drawing.getLineWidth(minDim);
        float strokeHalf = strokeWidth / 2.0F;

        // For minDim 16 the radius is 4. The values below then trace as gapOffset 2, gapSpacing 2
        // (3 in high contrast) and gapSteps 5.
        int radius = (minDim + 2) / 4;

        int gapOffset = ((5 * radius) + (highContrast ? 5 : 4)) / (highContrast ? 11 : 9);
        int gapSpacing = ((5 * radius) + 4) / (highContrast ? 8 : 9);
        // gapDelta solves (gapSpacing + d)^2 + d^2 = radius^2, which puts the point (d, gapSpacing
        // + d) on the arc's circle. Radius 4 and gapSpacing 2 give about 1.65.
        float gapDelta = (-2.0F * gapSpacing
                + (float) Math.sqrt(8 * radius * radius - 4 * gapSpacing * gapSpacing)) / 4.0F;

        // The arc starts at 270 - arcAngle and sweeps 2 * arcAngle - 270. With the numbers above,
        // arcAngle is about 65.7, the start about 204.3 and the sweep about -138.6.
        float arcAngle = (float) Math.toDegrees(Math.atan2(gapSpacing + gapDelta, gapDelta));
        float startAngle = 270.0F - arcAngle;
        float sweepAngle = arcAngle - startAngle;

        int gapSteps = ((highContrast ? 7 : 5) * radius + 2) / (highContrast ? 6 : 4);

        ShapeDrawer.setStrokeWidth(g2d, strokeWidth);

        GeneralPath path = new GeneralPath();

        Arc2D.Float arc = new Arc2D.Float(
                originX + minDim - strokeHalf - radius * 2,
                originY + strokeHalf,
                radius * 2,
                radius * 2,
                startAngle,
                sweepAngle,
                Arc2D.OPEN);
        Drawing.appendPath(path, arc.getPathIterator(g2d.getTransform()), false);

        // offsetX and offsetY split gapOffset so that they sum to it, and offsetX / offsetY equals
        // the tangent of 0.2618 radians.
        float offsetScale = (float) (1.0 / (1.0 + 1.0 / Math.tan(0.2618)));
        float offsetX = gapOffset * offsetScale;
        float offsetY = gapOffset - offsetX;

        path.lineTo(
                originX + minDim - strokeHalf - gapSteps - offsetX,
                originY + strokeHalf + gapSteps - offsetY);
        path.lineTo(
                originX + minDim - strokeHalf - gapSteps,
                originY + strokeHalf + gapSteps);
        path.lineTo(
                originX + minDim - strokeHalf - gapSteps + offsetY,
                originY + strokeHalf + gapSteps + offsetX);

        // The same circle is reused with its start turned 180 degrees, keeping the same sweep.
        arc.start = 90.0F - arcAngle;
        Drawing.appendPath(path, arc.getPathIterator(g2d.getTransform()), true);

        // Dividing twice by the square root of two makes arrowOffset half of gapSpacing.
        float branchLength = gapSpacing / 1.4142135F;
        float arrowOffset = branchLength / 1.4142135F;
        path.lineTo(
                originX + strokeHalf + branchLength + arrowOffset,
                originY + minDim - strokeHalf - branchLength + arrowOffset);

        arc.x = originX + strokeHalf;
        arc.y = originY + minDim - strokeHalf - branchLength * 2.0F;
        arc.width = branchLength * 2.0F;
        arc.height = branchLength * 2.0F;
        arc.start = -45.0F;
        arc.extent = -180.0F;
        Drawing.appendPath(path, arc.getPathIterator(g2d.getTransform()), true);
        path.closePath();

        float branchRadius = (branchLength + 1.0F) / (highContrast ? 4.0F : 3.0F);
        // When the clamp applies, branchLength - branchRadius becomes exactly twice the stroke
        // width.
        if (branchLength - branchRadius <= strokeWidth * 2.0F) {
            branchRadius = branchLength - strokeWidth * 2.0F;
        }

        // Large enough circles become part of the outlined path; small ones are filled afterwards
        boolean strokeBranch = branchRadius > strokeHalf;
        if (!strokeBranch) {
            branchRadius += strokeHalf;
        }

        // Centred on the half circle's centre, so the two are concentric.
        arc.x = originX + strokeHalf + branchLength - branchRadius;
        arc.y = originY + minDim - strokeHalf - branchLength - branchRadius;
        arc.width = branchRadius * 2.0F;
        arc.height = branchRadius * 2.0F;
        arc.start = 0.0F;
        arc.extent = 360.0F;
        if (strokeBranch) {
            Drawing.appendPath(path, arc.getPathIterator(g2d.getTransform()), false);
            path.closePath();
        }

        // The cache key holds only minDim and the state bits. The last four gradient arguments are
        // the icon centre shifted by gapOffset on both axes, one point each way.
        if (minDim != cachedSize || colorConfig != cachedThemeId) {
            updateCache(
                    minDim,
                    colorConfig,
                    cs.createGradientPaint(
                            0.0F,
                            0.0F,
                            1.0F,
                            highContrast ? 0.6F : 0.7F,
                            originX + minDim / 2.0F - gapOffset,
                            originY + minDim / 2.0F - gapOffset,
                            originX + minDim / 2.0F + gapOffset,
                            originY + minDim / 2.0F + gapOffset));
        }
        g2d.setPaint(fillPaint);
        ShapeDrawer.paintShape(path, g2d, strokeWidth, FillMode2.ERASURE);
        if (!strokeBranch) {
            g2d.fill(arc);
        }
    }

}
