/*
 * Paints a right-pointing chevron from two stroked line segments that meet at the vertical middle,
 * sized to the smaller of the two dimensions. The gradient it uses is held in static fields shared
 * by every instance. That gradient is rebuilt only when the size or the color scheme's state bits
 * differ from those of the last paint.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Icon for an arrow consisting of two thick equal-thickness lines in a V-shape, similar to a
 * chevron or caret.
 */
public class ChevronArrowIcon extends AutosizedIcon {
    
    public ChevronArrowIcon() {
        super();
    }
    
    private static void updateCache(int size, int style, Paint paint1) {
        ChevronArrowIcon.cachedSize = size;
        ChevronArrowIcon.cachedStyle = style;
        ChevronArrowIcon.cachedPaint = paint1;
    }
    
    @Override
    public void paintImage(Graphics2D g, int w, int h) {
        int size = Math.min(w, h);
        if (size < 4) {
            return;
        }
        ColorScheme colors = ColorScheme.getInstance();
        int lineWidth = Drawing.getLineWidth(size);
        // For size 16, (16+2)/5 is 3, so inset is (16-3)/2 = 6 and each arm rises or falls 6
        // pixels. totalWidth is then (18+1)/2 = 9, and the apex sits 1.5 times inset from the
        // left.
        int inset = (size - (size + 2)/5)/2;
        int totalWidth = (inset*3 + 1)/2;
        int left = (w - totalWidth)/2, top = (h - 2*inset)/2;
        // Half the stroke width keeps the stroked ends inside the left, top and bottom of the box.
        float centerOffset = lineWidth/2f;
        int style = colors.getStateBits();
        if (size != cachedSize || style != cachedStyle) {
            Paint paint = colors.createGradientPaint(0, 0, 0.78f, 0.49f,
                    left + size/5f, top + size/5f, left + size - size/5f, top + size - size/5f);
            updateCache(size, style, paint);
        }
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(left + centerOffset, top + centerOffset);
        arrow.lineTo(left + 1.5f*(inset - centerOffset), top + inset);
        arrow.lineTo(left + centerOffset, top + 2*inset - centerOffset);
        g.setPaint(cachedPaint);
        ShapeDrawer.paintPath(arrow, g, lineWidth, FillMode2.ERASURE);
    }

    /**
     * Starts at -1, which never equals a size because sizes below 4 return early, so the first
     * paint always builds the gradient.
     */
    private static int cachedSize = -1;

    private static int cachedStyle = -1;

    private static Paint cachedPaint;
}
