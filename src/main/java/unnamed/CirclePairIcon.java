/*
 * Paints an outlined square and an outlined circle in diagonally opposite corners of the largest
 * centered square, both in the theme's value background color. With the flag set, a small square
 * sits top left and a large circle bottom right. Otherwise a small circle sits top left and a
 * large square bottom right. The color is static, shared by all instances, and refreshed when the
 * theme state bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icon of a square and a circle in opposite corners.
 */
public class CirclePairIcon extends AutosizedIcon {
    
    public CirclePairIcon(boolean backSlash) {
        swapped = backSlash;
    }
    
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int edge = Math.min(width, height);
        if (edge < 16) {
            return;
        }
        ColorScheme theme = ColorScheme.getInstance();
        boolean highContrast = theme.isInverted() || theme.isDark();
        int key = theme.getStateBits();
        if (key != lastThemeKey) {
            bgColor = theme.getColor(Colors.VIEWER_VALUE_BG);
            lastThemeKey = key;
        }
        int lt = Drawing.getLineWidth(edge);
        float hl = lt / 2f;
        int size, sq;
        if (swapped) {
            // Sizes are fractions of the edge, less one line width outside high contrast, rounded
            // to nearest: 7/18 and 5/6 here, 1/2 and 3/4 below. A reduced edge of 30 gives 12 and
            // 25 here, or 15 and 23 below.
            size = ((edge - (highContrast ? 0 : lt)) * 7 + 9) / 18;
            sq   = ((edge - (highContrast ? 0 : lt)) * 5 + 3) / 6;
        }
        else {
            size = (edge - (highContrast ? 0 : lt) + 1) / 2;
            sq   = ((edge - (highContrast ? 0 : lt)) * 3 + 2) / 4;
        }
        int left = (width - edge) / 2;
        int top = (height - edge) / 2;
        Rectangle2D.Float box = new Rectangle2D.Float();
        box.width = swapped ? size : sq;
        box.height = box.width;
        // Each shape is inset by half the stroke so its outline stays inside the square.
        box.x = swapped ? left + hl : left + edge - box.width - hl;
        box.y = swapped ? top + hl : top + edge - box.height - hl;
        Ellipse2D.Float circle = new Ellipse2D.Float();
        circle.width = swapped ? sq : size;
        circle.height = circle.width;
        circle.x = swapped ? left + edge - circle.width - hl : left + hl;
        circle.y = swapped ? top + edge - circle.height - hl : top + hl;
        Color c1;
        c1 = bgColor;
        // The larger shape is painted last, so it covers the smaller one where they overlap.
        if (swapped) {
            g.setColor(c1);
            ShapeDrawer.paintShape(box, g, lt, FillMode2.ERASURE);
            g.setColor(c1);
            ShapeDrawer.paintShape(circle, g, lt, FillMode2.ERASURE);
        }
        else {
            g.setColor(c1);
            ShapeDrawer.paintShape(circle, g, lt, FillMode2.ERASURE);
            g.setColor(c1);
            ShapeDrawer.paintShape(box, g, lt, FillMode2.ERASURE);
        }
    }

    private final boolean swapped;
    private static Color bgColor;
    private static int lastThemeKey = -1;
}
