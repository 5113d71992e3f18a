/*
 * Paints a 16-point outline, mirrored about a vertical center line, above a pentagonal base that
 * narrows to a point at the bottom. Fill colors, border colors and the base gradient live in
 * static fields shared by all instances, and are recomputed when the size or the scheme's state
 * bits differ from the cached key. The key is only written near the end of paintImage, so the
 * color refresh near the top and the gradient refresh below see the same outcome within one call.
 * In a non-inverted scheme the outline also gets a border band and two curved corner pieces.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icon depicting an arrow above a pointed, gradient-filled base.
 */
public class DropArrowIcon extends AutosizedIcon {
    
    /** True to paint the arrow in the accent colors instead of the neutral ones. */
    private final boolean filled;
    
    /**
     * Cache key; -1 never matches a size, because sizes below 3 return before any drawing.
     */
    private static int cachedSize = -1;
    private static int cachedStyle = -1;
    private static Paint cachedPaint;
    private static Color accentColor;
    private static Color accentBorderColor;
    private static Color altColor;
    private static Color altBorderColor;
    
    /**
     * Constructs an icon of this class.
     * @param filled true to use the accent colors; false for the neutral colors
     */
    public DropArrowIcon(boolean filled) {
        super();
        this.filled = filled;
    }
    
    private static void updateCache(int size, int style, Paint paint) {
        cachedSize = size;
        cachedStyle = style;
        cachedPaint = paint;
    }
    
    @Override
    public void paintImage(Graphics2D g, int w, int h) {
        int size = Math.min(w, h);
        if (size < 3) {
            return;
        }
        
        ColorScheme colors = ColorScheme.getInstance();
        int style = colors.getStateBits();
        boolean inverted = colors.isInverted();
        // Both the accent pair and the neutral pair are derived, so instances with either setting
        // share one refresh.
        if (size != cachedSize || style != cachedStyle) {
            accentColor = colors.deriveColor(0, 0.77f, 1, 0.7f);
            accentBorderColor = ColorUtils.scaleBrightness(accentColor, 0.65f);
            altColor = colors.deriveColor(0, 0, 1, 0.7f);
            altBorderColor = ColorUtils.scaleBrightness(altColor, 0.65f);
        }
        
        int topPad = (h - size)/2;
        int lineWidth = Drawing.getLineWidth(size);
        float halfWidth = lineWidth/2f;
        // If getLineWidth returned 1 for size 16, xRad is (32+2)/3 = 11 and yMid is 2*3 - 1 = 5.
        // Then stemWidth is 5+3 = 8, stemX is 5+3*2 = 11 and outlineVOff is 2.
        int xRad = (size*2 + 2)/3, yMid = 2*((xRad + 3)/4) - (lineWidth & 1);
        int stemWidth = yMid + (yMid+1)/2, stemX = yMid + (yMid+1)/2*2, outlineVOff = yMid/2;
        int length = 16; float[] px = new float[length], py = new float[length];
        // Points 0 to 7 trace the left half of the outline, from the lower left corner up to the
        // top.
        px[0] = halfWidth + (w - stemX)/2; py[0] = topPad + xRad - halfWidth;
        px[1] = px[0] + (2*(stemX - yMid) + 3)/6; py[1] = py[0] - outlineVOff;
        px[2] = px[0] + (stemX - yMid)/2; py[2] = py[0] - outlineVOff - (outlineVOff + 1)/3;
        px[4] = px[0] + (stemWidth - yMid)/2 + lineWidth; py[4] = topPad + outlineVOff - halfWidth;
        px[3] = px[2]; py[3] = py[4];
        px[5] = px[0] + (stemWidth - yMid)/2; py[5] = py[4] - halfWidth;
        px[6] = px[5]; py[6] = lineWidth;
        px[7] = px[6] + halfWidth; py[7] = halfWidth;
        float cx = px[0] + (stemX - lineWidth)/2f;
        // Point i mirrors point 15-i across cx, so point 8 pairs with 7 and point 15 with 0, which
        // keeps the outline symmetric.
        for (int i = 8; i < length; ++i) {
            px[i] = 2*cx - px[15 - i]; py[i] = py[15 - i];
        }
        
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(px[0], py[0]);
        for (int i = 1; i < px.length; ++i) {
            // The segments into points 1 and 14 take their control point at the previous x and the
            // new y. The segments into 2 and 15 take it at the new x and the previous y. This
            // curves the segments 0-1, 1-2, 13-14 and 14-15; every other segment is straight.
            if (i == 1 || i == 14) {
                arrow.quadTo(px[i - 1], py[i], px[i], py[i]);
            } else if (i == 2 || i == 15) {
                arrow.quadTo(px[i], py[i - 1], px[i], py[i]);
            } else {
                arrow.lineTo(px[i], py[i]);
            }
        }
        
        g.setColor(filled ? accentColor : altColor);
        g.fill(arrow);
        // The band under the top uses px[4] to px[11] as its span, and each corner piece is
        // bounded by points 1 to 3 or their mirrors 12 to 14.
        if (!inverted) {
            g.setColor(filled ? accentBorderColor : altBorderColor);
            g.fillRect((int) px[4], topPad + outlineVOff - lineWidth, (int) (px[11] - px[4]), lineWidth);
            int outlineHWidth = (yMid - 2*lineWidth + 2)/4;
            GeneralPath qpath = new GeneralPath();
            qpath.moveTo(px[3], py[3]); qpath.lineTo(px[3] + outlineHWidth, py[3]);
            qpath.lineTo(px[3] + outlineHWidth, py[2]); qpath.quadTo(px[3] + outlineHWidth, py[1], px[1], py[1]);
            qpath.quadTo(px[2], py[1], px[2], py[2]);
            g.fill(qpath); g.draw(qpath);
            qpath = new GeneralPath();
            qpath.moveTo(px[12], py[12]); qpath.lineTo(px[12] - outlineHWidth, py[12]);
            qpath.lineTo(px[12] - outlineHWidth, py[13]); qpath.quadTo(px[12] - outlineHWidth, py[14], px[14], py[14]);
            qpath.quadTo(px[13], py[14], px[13], py[13]);
            g.fill(qpath); g.draw(qpath);
        }
        
        // When lightOutline is true, the outline keeps the color set last. In a dark non-inverted
        // scheme that is the border color; in an inverted scheme it is the fill color.
        boolean lightOutline = inverted || colors.isDark();
        if (!lightOutline) {
            g.setColor(colors.getColor(Colors.BLACK));
        }
        g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
        // Closing here adds the final edge back to point 0 only for the stroke, after the fill has
        // already been done.
        arrow.closePath(); g.draw(arrow);
        
        // Under a light outline, the base's top edge is pushed down by one line width. Its last
        // three points form a point centered at the bottom edge, half a line width inside.
        int inset = (stemX - outlineVOff)/2, insetWidth = stemX - 2*inset, litOffset = lightOutline ? lineWidth : 0;
        GeneralPath rect = new GeneralPath();
        rect.moveTo(px[0] + inset, py[0] + litOffset);
        rect.lineTo(px[0] + stemX - lineWidth - inset, py[0] + litOffset);
        rect.lineTo(px[0] + stemX - lineWidth - inset, topPad + size - (insetWidth - lineWidth)/2f - halfWidth);
        rect.lineTo(px[0] + inset + (insetWidth - lineWidth)/2f, topPad + size - halfWidth);
        rect.lineTo(px[0] + inset, topPad + size - (insetWidth - lineWidth)/2f - halfWidth);
        // This is the same test as above, because the key has not been written yet; the
        // updateCache call here is what makes the next call skip both refreshes.
        if (size != cachedSize || style != cachedStyle) {
            updateCache(size, style, colors.createGradientPaint(0, 0, 1,0.7f,
                px[0]+inset, py[0], px[0]+inset+insetWidth, topPad+size-lineWidth));
        }
        // setPaint replaces any color set earlier, so under a dark or inverted scheme the base
        // outline is stroked with the gradient; otherwise black is set again first.
        g.setPaint(cachedPaint); g.fill(rect);
        if (!lightOutline) {
            g.setColor(colors.getColor(Colors.BLACK));
        }
        rect.closePath(); g.draw(rect);
    }
}
