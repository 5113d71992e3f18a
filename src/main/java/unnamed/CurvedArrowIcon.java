/*
 * Builds one closed outline from three arcs and a diagonal shaft, and optionally adds an inner
 * cutout subpath. The outline is painted once mirrored horizontally through ShapeDrawer in erasure
 * mode, then once unmirrored, where it is filled and outlined. A small dot is drawn last at the
 * center. The gradient paint is static and rebuilt when the smaller side or the theme id changes.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class CurvedArrowIcon extends AutosizedIcon
{
    //
    // Drawing.
    //

    private static Paint paint;
    /**
     * -1 makes the first paint refresh, since min is at least 3 by then.
     */
    private static int cachedMin= -1, cachedThemeId= -1;

    private static void updateCache
    (int min, int themeId, Paint paint)
    {
        cachedMin= min;
        cachedThemeId= themeId;
        CurvedArrowIcon.paint= paint;
    }

    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        final int min= Math.min(width, height);
        if (min < 3) return;
        final int offsetX= (width - min) / 2, offsetY= (height - min) / 2;
        final ColorScheme scheme= ColorScheme.getInstance();
        // Unlike the other icons, only high contrast sets hc here; a dark theme alone does not.
        final boolean hc= scheme.isHighContrast();

        int themeId= scheme.getThemeId();
        if ((min != cachedMin) || (themeId != cachedThemeId))
            updateCache(min, themeId,
                    scheme.createPaint(0.0f, 0.0f, 1f, 0.7f, offsetX + min - min/4.0f, offsetY + min/4.0f, offsetX, offsetY + min));
        int lineWidth= Drawing.getLineWidth(min);
        float inset= lineWidth / 2f;

        // make icon
        int diameter= (min + 2) / 4;
        float radius= diameter / 2f;
        int barSize= ((int)(radius * 3 + 0.5) + 3) / 4;

        // For min 16: stroke 23/15/2 ≈ 0.77, and shieldWidth 20/9/2 ≈ 1.11, or 20/8/2 = 1.25 in
        // high contrast.
        float stroke= (min + 7) / 15f / 2f,
            shieldWidth= (float)(min + 4) / (hc ? 8 : 9) / 2;
        // Angle trims both partial arcs by the stroke, e.g. asin(0.77/2) ≈ 22.6 degrees for min
        // 16.
        float angle= (float)Math.toDegrees(Math.asin((double)stroke/radius));
        // The first and third arcs sit barSize right and up from the half-circle drawn between
        // them.
        Arc2D.Float a= new Arc2D.Float();
        a.x= offsetX + barSize + inset;
        a.y= offsetY + min - radius * 2 - barSize - inset;
        a.width= radius * 2;
        a.height= radius * 2;
        a.start= 45 + angle;
        a.extent= 90 - angle;
        // Each arc is flattened with the current graphics transform applied to its coordinates
        // before it is appended to the path.
        PathIterator pi= a.getPathIterator(graphics.getTransform());
        GeneralPath p= new GeneralPath();
        Drawing.appendPath(p, pi, false);
        a.x= offsetX + inset;
        a.y= offsetY + min - radius * 2 - inset;
        a.start= 135;
        a.extent= 180;
        pi= a.getPathIterator(graphics.getTransform());
        Drawing.appendPath(p, pi, true);
        a.x= offsetX + barSize + inset;
        a.y= offsetY + min - radius * 2 - barSize - inset;
        a.start= -45;
        a.extent= 90 - angle;
        pi= a.getPathIterator(graphics.getTransform());
        Drawing.appendPath(p, pi, true);
        // barDiff is how far the shaft start lies from the corner along each axis.
        int barDiff= barSize + diameter;
        p.lineTo(offsetX + inset + barDiff + shieldWidth, offsetY + min - inset - barDiff + shieldWidth);

        float diagonalLength= min - (barDiff + shieldWidth) - shieldWidth * 2 - lineWidth;
        // extend is the fraction needed to bring shieldWidth plus diagonalLength up to the next
        // whole number; high contrast adds one line width.
        float extend= (float)Math.ceil(shieldWidth + diagonalLength) - shieldWidth - diagonalLength;
        if (hc) extend += lineWidth;
        p.lineTo(offsetX + inset + barDiff + shieldWidth + diagonalLength + extend,
                offsetY + min - inset - barDiff + shieldWidth - diagonalLength - extend);
        p.lineTo(offsetX + inset + barDiff + shieldWidth + diagonalLength + extend,
                offsetY + inset - extend);
        p.lineTo(offsetX + inset + barDiff - shieldWidth, offsetY + min - inset - barDiff - shieldWidth);
        p.closePath();

        // For min 16 outside high contrast: (20+6)/12/2 ≈ 1.08; the clamp below keeps at least two
        // line widths between the cutout and the arc radius.
        float bendWidth= (float)((diameter * 5) + (hc ? 12 : 6)) / (hc ? 25 : 12) / 2f;
        if (radius - bendWidth < 2 * lineWidth)
            bendWidth= radius - 2 * lineWidth;
        // In high contrast the cutout is skipped when its diameter would not exceed one line
        // width.
        if (!hc || bendWidth * 1.99999 > lineWidth) {
            bendWidth= Math.max(1, bendWidth);
            a.x= offsetX + radius - bendWidth + inset;
            a.y= offsetY + min - radius - bendWidth - inset;
            a.width= bendWidth * 2;
            a.height= bendWidth * 2;
            a.start= -45;
            a.extent= -180;
            pi= a.getPathIterator(graphics.getTransform());
            Drawing.appendPath(p, pi, false);
            // The second cutout arc is shifted by barSize, matching the offset between the outer
            // arcs.
            a.x+= barSize;
            a.y-= barSize;
            a.start= 135;
            a.extent= -180;
            pi= a.getPathIterator(graphics.getTransform());
            Drawing.appendPath(p, pi, true);
            p.closePath();
        }
        AffineTransform xform= graphics.getTransform();
        AffineTransform t= (AffineTransform)xform.clone();
        t.scale(-1, 1);
        // The mirror maps x to offsetX + min - x, so the square lands on itself flipped, e.g.
        // offsetX goes to offsetX + min.
        t.translate(-offsetX - min, 0);
        graphics.setTransform(t);
        // The gradient is used only once shieldWidth exceeds 1.25: from min 19 normally and from
        // min 17 in high contrast; smaller icons use plain white.
        if (shieldWidth > 1.25)
            graphics.setPaint(paint);
        else
            graphics.setColor(scheme.getColor(Colors.WHITE));
        ShapeDrawer.draw(p, graphics, lineWidth, FillMode2.ERASURE);
        // Restores the caller's transform so the fill, outline and dot are drawn unmirrored.
        graphics.setTransform(xform);
        if (shieldWidth > 1.25)
            graphics.setPaint(paint);
        else
            graphics.setColor(scheme.getColor(Colors.WHITE));
        graphics.fill(p);
        graphics.setColor(scheme.getColor(Colors.BLACK));
        Composite composite= null;
        if (hc) {
            composite= graphics.getComposite();
            // In high contrast the outline clears the pixels under it instead of painting black;
            // the saved composite is restored right after.
            graphics.setComposite(AlphaComposite.Clear);
        }
        graphics.draw(p);
        if (hc) graphics.setComposite(composite);
        graphics.setColor(scheme.getColor(Colors.BLACK));
        // The dot's radius is 0.7 of shieldWidth, centered on the square.
        float centerX= offsetX + min / 2f, centerY= offsetY + min / 2f, dotSize= shieldWidth * 0.7f;
        graphics.fill(new Ellipse2D.Float(centerX - dotSize, centerY - dotSize, dotSize * 2, dotSize * 2));
    }
}
