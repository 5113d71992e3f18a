/*
 * Fills a square with a gradient cached in static fields keyed only by theme state bits, then
 * strokes its outline. The outline is black on light themes and cleared to transparency on
 * inverted or dark ones. Drawing.drawFontSizeIndicator then draws inside the square using the same
 * paint.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Draws a filled, outlined square with a font size indicator inside it.
 */
public class FontSizeIcon extends AutosizedIcon {

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        if (size < 4) return;
        ColorScheme t = ColorScheme.getInstance();
        int key = t.getStateBits();
        if (key != lastThemeKey) {
            lastThemeKey = key;
            fillPaint = t.createGradientPaint(0, 0, 1, t.getBaseBrightness(), size/5f, size/5f, size-size/5f, size-size/5f);
        }
        Paint p = fillPaint;
        int minX = (width - size) / 2, minY = (height - size) / 2;
        int lineWidth = Drawing.getLineWidth(size);
        float lineOffset = lineWidth/2f;
        g.setPaint(p);
        // Inset by half a line width so the stroke that follows stays inside the square.
        Rectangle2D.Float rect = new Rectangle2D.Float(minX+lineOffset,minY+lineOffset,size-lineWidth,size-lineWidth);
        g.fill(rect);

        g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5f));
        // c stays null unless the Clear composite is set, so the restore below runs only when
        // needed.
        Composite c = null;
        if (!t.isInverted() && !t.isDark()) g.setColor(t.getColor(Colors.BLACK));
        else {
            c = g.getComposite();
            g.setComposite(AlphaComposite.Clear);
        }
        g.draw(rect);
        if (c != null) g.setComposite(c);

        Drawing.drawFontSizeIndicator(g, rect, p, size);
    }

    private static int lastThemeKey = -1;
    private static Paint fillPaint;
}
