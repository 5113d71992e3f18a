/*
 * Fills a centered square with a theme gradient, outlines it, and for the two split keys adds a
 * center divider. BLACK_D_SPLIT_H gets a vertical line and BLACK_D_SPLIT_V a horizontal one. Any
 * other IconKey gets only the framed square. The gradient is static and cached per theme id.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icons indicating horizontal and/or vertical splitting.
 */
public class SplitLayoutIcon extends AutosizedIcon
{
    public SplitLayoutIcon
    (IconKey layout)
    {
        this.layout = layout;
    }

    //
    // Drawing.
    //

    private static int cachedKey= -1;
    /**
     * Cached only by theme id, so the gradient keeps the size of the first paint under that theme,
     * for every instance.
     */
    private static Paint cachedPaint;
    private final IconKey layout;

    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        int size= Math.min(width, height);
        // Squares under 4 pixels are left blank.
        if (size < 4)
            return;
        ColorScheme scheme= ColorScheme.getInstance();
        int key= scheme.getThemeId();
        if (key != cachedKey) {
            cachedKey= key;
            cachedPaint= scheme.createPaint
                (0.0f, 0.0f, 1.0f, scheme.getAlpha(),
                 size / 5f, size / 5f, size - size / 5f, size - size / 5f);
        }
        Paint paint= cachedPaint;
        int offsetX= (width - size) / 2, offsetY= (height - size) / 2;
        // Line width comes from getTripleLineWidth of one less than the smaller side.
        int lineWidth= Drawing.getTripleLineWidth(Math.min(width, height) - 1);
        float inset= lineWidth / 2f;

        graphics.setPaint(paint);
        Rectangle2D.Float r= new Rectangle2D.Float
            (offsetX + inset, offsetY + inset, size - lineWidth, size - lineWidth);
        graphics.fill(r);

        // Square caps and miter joins, with a miter limit of 1.5, give the frame sharp corners.
        graphics.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, 1.5f));
        Composite composite= null;
        // In dark or high-contrast themes the frame clears pixels instead of painting black; the
        // composite is restored only when it was saved.
        if (scheme.isDarkTheme() || scheme.isHighContrast()) {
            composite= graphics.getComposite();
            graphics.setComposite(AlphaComposite.Clear);
        } else
            graphics.setColor(scheme.getColor(Colors.BLACK));
        graphics.draw(r);
        if (composite != null)
            graphics.setComposite(composite);
        // Black is set again because the clearing branch never set a color.
        graphics.setColor(scheme.getColor(Colors.BLACK));
        // The dividers use the full area's midpoint and span the whole width or height, e.g. width
        // 20 puts the vertical line at x = 10 + inset.
        int midX= width / 2, midY= height / 2;
        if (layout == IconKey.BLACK_D_SPLIT_H || layout == IconKey.BLACK_D_SPLIT_V) {
            if (layout != IconKey.BLACK_D_SPLIT_V) // Vertical line if not top and bottom.
                graphics.draw(new Line2D.Float(midX + inset, inset, midX + inset, height - inset));
            if (layout != IconKey.BLACK_D_SPLIT_H) // Horizontal line if not left and right.
                graphics.draw(new Line2D.Float(inset, midY + inset, width - inset, midY + inset));
        }
    }
}
