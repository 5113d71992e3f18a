/*
 * Paints a curved arrow centered in a square of the smaller dimension by calling
 * Drawing.drawCurvedArrow with one of two gradient paints chosen by orientation. Both gradients
 * are built together and stored in static fields shared by all instances. An icon of either
 * orientation therefore reuses them until the size or the scheme's state bits change.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Icon depicting a curved arrow in one of two orientations.
 */
public class RotateArrowIcon extends AutosizedIcon {

    /**
     * Orientation of this arrow indicator, true for the reversed orientation.
     */
    private final boolean reversed;

    private static Paint forwardPaint;

    private static Paint reversePaint;

    private static int cachedSize = -1;

    private static int cachedStyle = -1;

    /**
     * Constructs an instance of this class in the given orientation.
     * @param reversed true for the reversed orientation
     */
    public RotateArrowIcon(boolean reversed) {
        super();
        this.reversed = reversed;
    }

    private static void updateCache(int size, int style, Paint forwardPaint, Paint reversePaint) {
        RotateArrowIcon.cachedSize = size;
        RotateArrowIcon.cachedStyle = style;
        RotateArrowIcon.forwardPaint = forwardPaint;
        RotateArrowIcon.reversePaint = reversePaint;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        if (size < 3) {
            return;
        }

        // These offsets center the square: for a 20 by 16 area, size is 16, hoff is 2 and voff is
        // 0.
        int hoff = (width - size)/2, voff = (height - size)/2;
        float solidBorder = 0.75f, solidLimit = 100f;

        ColorScheme colors = ColorScheme.getInstance();
        int styles = colors.getStateBits();
        // The initial key of -1 never matches a size, since sizes below 3 return first, so the
        // first paint builds both paints.
        if (size != cachedSize || styles != cachedStyle) {
            // Both gradients span the square inset by a fifth of its size on each side; they
            // differ only in their first argument.
            Paint forward = colors.createGradientPaint(0, 0.4f, 1, 0.7f,
                hoff + size/5f, voff + size/5f, hoff + size - size/5f, voff + size - size/5f);
            Paint backward = colors.createGradientPaint(0.67f, 0.4f, 1, 0.7f,
                hoff + size/5f, voff + size/5f, hoff + size - size/5f, voff + size - size/5f);
            updateCache(size, styles, forward, backward);
        }

        // The flag after the paint is the negated orientation, and the last argument is true for
        // an inverted or dark scheme.
        Drawing.drawCurvedArrow(g, hoff, voff, size, size, reversed ? reversePaint : forwardPaint,
            false, !reversed, false, solidBorder, solidLimit, 0.7f, colors.isInverted() || colors.isDark());
    }
}
