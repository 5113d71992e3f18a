/*
 * Autosized icon that paints a light outlined square with one dark bar through its centre, which
 * is vertical or horizontal depending on the instance. Colours come from ColorScheme. They are
 * cached in static fields shared by all instances and reloaded only when the scheme's state bits
 * change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class PlusIcon extends AutosizedIcon {
    private final boolean vertical;
    private static int cachedThemeId = -1;
    private static Color lightColor;
    private static Color darkColor;

    public PlusIcon(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        int minDim = Math.min(w, h);
        // Nothing is painted when the shorter side is under 16 pixels.
        if (minDim < 16) {
            return;
        }

        ColorScheme cs = ColorScheme.getInstance();
        int colorConfig = cs.getStateBits();
        if (colorConfig != cachedThemeId) {
            darkColor = cs.getColor(Colors.BLACK);
            lightColor = cs.getColor(Colors.WHITE);
            cachedThemeId = colorConfig;
        }

        int strokeWidth = Drawing.getLineWidth(minDim);
        float strokeHalf = strokeWidth / 2.0F;

        int gap = Drawing.getTripleLineWidth(minDim);
        int innerSize = minDim - 2 * strokeWidth - gap;
        int outerInset = strokeWidth * 2;
        // Rounding innerSize down to an even number makes totalSize - gap even, so the bar sits
        // centred on whole pixels. For example, with minDim 16, stroke 1 and gap 3, innerSize is
        // 11, totalSize is 15, and the bar starts at (15-3)/2 = 6.
        int totalSize = (innerSize / 2) * 2 + outerInset + gap;

        int startX = (w - totalSize) / 2;
        int startY = (h - totalSize) / 2;

        g2d.setColor(lightColor);
        // The square is inset by half the stroke so the outline stays inside the totalSize box.
        Rectangle2D.Float rect = new Rectangle2D.Float(
                startX + strokeHalf,
                startY + strokeHalf,
                totalSize - strokeWidth,
                totalSize - strokeWidth);
        ShapeDrawer.paintShape(rect, g2d, strokeWidth, FillMode2.INTERIOR);

        g2d.setColor(darkColor);
        if (vertical) {
            int gapStart = startX + (totalSize - gap) / 2;
            g2d.fillRect(gapStart, startY, gap, totalSize);
        } else {
            int gapStart = startY + (totalSize - gap) / 2;
            g2d.fillRect(startX, gapStart, totalSize, gap);
        }
    }

}
