/*
 * Paints a die face centered in the paint area: a bordered rectangle filled with the theme's value
 * background color. Unless the plain flag is set, it adds two vertical dividers and three square
 * dots in the foreground color, running diagonally from bottom left through the center to top
 * right. Both colors are static, shared by all instances, and refreshed when the theme state bits
 * change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Die face icon, either with dividers and three dots or as a plain face.
 */
public class DieFaceIcon extends AutosizedIcon {
    
    public DieFaceIcon(boolean bg) {
        plain = bg;
    }
    
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int edge = Math.min(width, height);
        if (edge < 16) {
            return; // Too small to draw dots and border.
        }
        ColorScheme theme = ColorScheme.getInstance();
        boolean highContrast = theme.isInverted() || theme.isDark();
        int key = theme.getStateBits();
        if (key != lastThemeKey) {
            bgColor = theme.getColor(Colors.VIEWER_VALUE_BG);
            fgColor = theme.getColor(Colors.FG);
            lastThemeKey = key;
        }
        int lt = Drawing.getLineWidth(edge);
        float hl = lt / 2f;
        // sp is the width of each side column, size the dot side and wp the middle column's width.
        // For edge 32 and line width 2 outside high contrast: sp 8, size 4, wp 8, width 32 and
        // height 24.
        int sp = (edge - lt * (highContrast ? 2 : 4)) / 3;
        int size = Math.min(sp - ((sp * 5) + 2) / 16 * 2, sp - lt * 2);
        // wp is size plus an even amount. If the total width then exceeds the edge, the middle
        // column shrinks to a single dot's width.
        int wp = (edge - sp * 2 - size - lt * (highContrast ? 2 : 4)) / 2 * 2 + size;
        int wd = wp + sp * 2 + lt * (highContrast ? 2 : 4);
        if (wd > edge) {
            wp = size;
            wd = wp + sp * 2 + lt * (highContrast ? 2 : 4);
        }
        int ht = size + ((wd + 2) / 4 * 2) + (highContrast ? 0 : lt * 2);
        int left = (width - wd) / 2;
        int top = (height - ht) / 2;
        Rectangle2D.Float rect = new Rectangle2D.Float(
          left + hl, top + hl, wd - lt, ht - lt);
        g.setColor(bgColor);
        ShapeDrawer.paintShape(rect, g, lt, FillMode2.INTERIOR);
        g.setColor(fgColor);
        if (plain) {
            return;
        }
        rect.x = left + sp + (highContrast ? 0 : lt);
        // The rectangle is reused as a divider one line wide, spanning the face's full height from
        // top to top + ht.
        rect.y -= hl;
        rect.width = lt;
        rect.height += lt;
        g.fill(rect);
        rect.x += wp + lt;
        g.fill(rect);
        // bp moves the corner dots in from the border toward the middle of their column.
        int bp = (sp + (highContrast ? 0 : lt) - size) / 2;
        rect.x = left + bp + (highContrast ? 0 : lt);
        rect.y = top + ht - bp - (highContrast ? 0 : lt) - size;
        rect.width = size;
        rect.height = size;
        g.fill(rect);
        rect.x = left + wd - (highContrast ? 0 : lt) - bp - size;
        rect.y = top + (highContrast ? 0 : lt) + bp;
        g.fill(rect);
        rect.x = left + ((wd - size + 1) / 2);
        rect.y = top + ((ht - size + 1) / 2);
        g.fill(rect);
    }

    private final boolean plain;
    private static int lastThemeKey = -1;
    private static Color bgColor, fgColor;
}
