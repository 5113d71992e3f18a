/*
 * Paints three stacked bars with even gaps, each split by two dividers into three cells with a
 * square marker at each cell's center. The bars step rightward from the left edge of the centered
 * square toward its right edge. Without the layered flag only the middle bar is painted. With it,
 * the bars are painted at opacity 0.2, 0.6 and 1.0. Colors are static and shared by all instances.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icon of three stacked bars, optionally drawn with increasing opacity.
 */
public class StackedBarsIcon extends AutosizedIcon {
    public StackedBarsIcon(boolean faded) {
        layered = faded;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int min = Math.min(width, height);
        if (min < 16) {
            return;
        }
        ColorScheme theme = ColorScheme.getInstance();
        boolean light = theme.isInverted() || theme.isDark();
        int key = theme.getStateBits();
        if (key != lastThemeKey) {
            bgColor = theme.getColor(Colors.VIEWER_VALUE_BG);
            lineColor = theme.getColor(Colors.BLACK);
            lastThemeKey = key;
        }
        int lt = Drawing.getLineWidth(min), line = Drawing.getTripleLineWidth(min);
        float hlt = lt / 2f;
        Rectangle2D.Float bar = new Rectangle2D.Float();
        int size = -1, sp = -1, r = Integer.MAX_VALUE;
        int s0 = Math.max(1, (min + 6) / 12), s1 = Math.max(1, (min * 3 + 12) / 24);
        for (int ii = s0; ii <= s1; ii++) {
            int i = (min - ii * 2 - (light ? lt * 2 : 0)) / 3;
            // Makes the bar height minus the marker size even, so a marker can sit at the exact
            // vertical middle of the bar.
            i = (i - line) / 2 * 2 + line;
            int p = (min - i * 3) / 2;
            int e = min - p * 2 - i * 3;
            if (e >= 0 && e < r) {
                size = i;
                sp = p;
                r = e;
            }
        }
        int wd2 = size * 3 + (light ? lt * 2 : -lt * 2);
        int left = (width - wd2) / 2;
        int top = (height - (sp * 2 + size * 3)) / 2;
        bar.y = top + (light ? 0f : hlt);
        bar.width = wd2 - (light ? 0 : lt);
        bar.height = size - (light ? 0 : lt);
        int dx = (width - min) / 2;
        // The first bar starts at the square's left edge, and each later bar shifts right by dx2.
        int dx2 = left - dx;
        bar.x = dx + (light ? 0f : hlt);
        Rectangle2D.Float half = new Rectangle2D.Float();
        half.width = line;
        half.height = line;
        ShapeDrawer.applyStroke(g, lt);
        Color c1 = bgColor, c2 = lineColor;
        // Saved so the alpha composites set for layered bars are undone after the loop.
        Composite orig = g.getComposite();
        float xstep;
        for (int ii = 0; ii < 3; ii++) {
            if (layered) {
                g.setComposite(AlphaComposite.
                  getInstance(AlphaComposite.SRC_OVER, .2f + .4f * ii));
            }
            if (layered || ii == 1) {
                g.setColor(c1);
                g.fill(bar);
                if (!light) {
                    g.setColor(theme.getColor(Colors.BLACK));
                    g.draw(bar);
                }
                g.setColor(c2);
                GeneralPath p = new GeneralPath();
                float y1 = bar.y + (light ? hlt : 0);
                float y2 = bar.y+bar.height - (light ? hlt : 0);
                // Dividers sit one cell apart from the bar's left edge. The offsets differ by
                // theme because the light variant's bar is wider and has no outline.
                xstep = size - (light ? -hlt : lt);
                p.moveTo(bar.x + xstep, y1);
                p.lineTo(bar.x + xstep, y2);
                xstep = (size - (light ? -hlt - lt : lt * 2));
                p.moveTo(bar.x+(xstep + size), y1);
                p.lineTo(bar.x+(xstep + size), y2);
                g.draw(p);
                half.x = bar.x + (size - (light ? 0 : lt)) / 2f - line / 2f;
                half.y = bar.y + bar.height / 2f - line / 2f;
                g.fill(half);
                // Each marker step equals the divider spacing for the current theme, so markers
                // stay centered in their cells.
                half.x += size - (light ? -lt : lt);
                g.fill(half);
                half.x += size - (light ? -lt : lt);
                g.fill(half);
            }
            // Positions advance even for skipped bars, so without the layered flag the middle bar
            // keeps its place.
            bar.y += size + sp;
            bar.x += dx2;
        }
        g.setComposite(orig);
    }

    private final boolean layered;
    private static Color bgColor, lineColor;
    private static int lastThemeKey = -1;
}
