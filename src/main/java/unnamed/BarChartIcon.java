/*
 * Paints four bars of fixed relative height along the bottom of a centred square. Each bar is
 * first filled with its own scheme-derived colour, then outlined in the scheme's black. The fill
 * colours are cached in static fields and rebuilt only when the scheme state bits change. In
 * inverted or dark schemes the outlines are drawn with the Clear composite, so they erase pixels
 * instead of painting them, and the earlier composite is restored afterwards.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class BarChartIcon extends AutosizedIcon {

    private static final double[] barHeights = new double[]{0.9, 0.5, 0.7, 0.4};
    private static final Color[] barColors = new Color[barHeights.length];
    private static int cachedScheme = -1;

    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        int dim = Math.min(w, h);
        if (dim < 4) {
            return;
        }

        int penWidth = Drawing.getLineWidth(dim);
        // Five pen widths are reserved for the outlines and the rest is split evenly between the
        // bars. With dim=20 and a pen width of 1, each bar is (20-5)/4 = 3 wide. Pixels left over
        // by the integer division are divided between both sides by the centring offset.
        int barWidth = (dim - (penWidth * 5)) / barHeights.length;
        int centerX = (w - ((barWidth * barHeights.length) + (penWidth * 5))) / 2;
        int centerY = (h - dim) / 2;

        ColorScheme cs = ColorScheme.getInstance();
        int scheme = cs.getStateBits();
        if (cachedScheme != scheme) {
            cachedScheme = scheme;
            barColors[0] = cs.deriveColor(0.106F, 0.65F, 1.0F, 0.75F);
            barColors[1] = cs.deriveColor(0.333F, 0.5F, 0.8F, 0.7F);
            barColors[2] = cs.deriveColor(0.0F, 0.6F, 1.0F, 0.8F);
            barColors[3] = cs.deriveColorVariant(0.58F, 0.52F, 0.55F, 1.0F, 0.8F);
        }

        Rectangle2D.Float r = new Rectangle2D.Float();
        // The half-pen inset keeps each centred stroke inside the square. Each bar is
        // barWidth+penWidth wide and steps right by the same amount, so neighbouring bars share an
        // edge.
        float inset = penWidth / 2.0f;
        r.x = centerX + inset;
        r.width = barWidth + penWidth;
        for (int i = 0; i < barHeights.length; i++) {
            g2d.setColor(barColors[i]);
            int barHeight = (int) Math.round(barHeights[i] * dim);
            r.y = (float) centerY + dim - barHeight - inset;
            r.height = barHeight;
            g2d.fill(r);
            r.x += (float) (barWidth + penWidth);
        }

        ShapeDrawer.setStrokeWidth(g2d, penWidth);
        g2d.setColor(cs.getColor(Colors.BLACK));

        boolean inverted = cs.isInverted() || cs.isDark();
        Composite oldComposite = null;
        if (inverted) {
            oldComposite = g2d.getComposite();
            g2d.setComposite(AlphaComposite.Clear);
        }

        // The outline pass resets x and recomputes the same rectangles as the fill pass, so each
        // outline lands on its bar.
        r.x = centerX + inset;
        r.width = barWidth + penWidth;
        for (int i = 0; i < barHeights.length; i++) {
            int barHeight = (int) Math.round(barHeights[i] * dim);
            r.y = (float) centerY + dim - barHeight - inset;
            r.height = barHeight;
            g2d.draw(r);
            r.x += (float) (barWidth + penWidth);
        }

        if (inverted) {
            g2d.setComposite(oldComposite);
        }
    }
}
