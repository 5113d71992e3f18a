/*
 * Paints arrow-based action icons inside a square centered in the requested area, and the
 * ArrowMode given at construction picks the drawing routine. paintImage works out the square,
 * refreshes two class-wide paints when the square size or theme id changes, and then branches. The
 * AUTO modes stack three striped arrows, RUN_TO_CURSOR draws an L-shaped bracket with an arrow, IN
 * and OUT draw a curved arrow, and any other mode draws one straight arrow. The paints are static,
 * so every instance shares them and the last size that triggered a refresh decides what is cached.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icons that use arrows for actions.
 */
public class ArrowActionIcon extends AutosizedIcon
{
    public ArrowActionIcon
    (ArrowMode mode)
    {
        // Delegates with compact set to false, so the longer 0.75 bar length is used instead of
        // 0.5.
        this(mode, false);
    }

    public ArrowActionIcon
    (ArrowMode mode, boolean compact)
    {
        this.mode= mode;
        this.compact= compact;
    }

    //
    // Drawing
    //

    private static Paint paint, offPaint;
    /**
     * Starting at -1 makes the first paint refresh the cache, because paintImage only reaches the
     * check with a size of at least 3.
     */
    private static int cachedMin= -1, cachedThemeId= -1;

    /**
     * Key values and both paints are stored together so the cached pair always matches the size
     * and theme that produced it.
     */
    private static void updateCache
    (int min, int themeId, Paint paint, Paint offPaint)
    {
        cachedMin= min;
        cachedThemeId= themeId;
        ArrowActionIcon.paint= paint;
        ArrowActionIcon.offPaint= offPaint;
    }

    private final ArrowMode mode;
    private final boolean compact;

    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        int size= Math.min(width, height);
        // Squares under 3 pixels are left blank.
        if (size < 3)
            return;
        // Centers the square in the longer dimension, e.g. width 20 and height 16 give size 16,
        // offsetX 2, offsetY 0.
        int offsetX= (width - size) / 2, offsetY= (height - size) / 2;
        ColorScheme scheme= ColorScheme.getInstance();
        // The hc flag is passed to every Drawing call and, in the AUTO modes, also shortens the
        // striped length.
        boolean hc= scheme.isDarkTheme() || scheme.isHighContrast();
        int themeId= scheme.getThemeId();
        // Both gradients run diagonally, inset by a fifth of the size, e.g. size 20 at offset 0
        // spans (4,4) to (16,16); the offsets baked in are those of the call that refreshed.
        if (size != cachedMin || themeId != cachedThemeId)
            updateCache(size, themeId,
                    scheme.createPaint(0.555f, 0.4f, 1.0f, 0.7f,
                        offsetX + size / 5.0f, offsetY + size / 5.0f,
                        offsetX + size - size / 5.0f, offsetY + size - size / 5.0f),
                    scheme.createPaint(0f, 0f, 1f, 0.7f,
                        offsetX + size / 5.0f, offsetY + size / 5.0f,
                        offsetX + size - size / 5.0f, offsetY + size - size / 5.0f));

        if (mode == ArrowMode.AUTO || mode == ArrowMode.AUTO_OFF) {
            float stripedLength= hc ? 0.4f : 0.5f;
            int size2= Drawing.getArrowLength(size, size, 0.75f, stripedLength, hc);
            // The outer arrows are shifted up and down by half the space the arrow length leaves,
            // e.g. size 16 and an arrow length of 10 give offset 3.
            int offset= (size - size2) / 2;
            // AUTO_OFF differs from AUTO only in using offPaint.
            Paint p= mode == ArrowMode.AUTO_OFF ? offPaint : paint;
            Drawing.drawArrow(graphics, offsetX, offsetY + offset, size, size, p, true, false,
                0.75f, stripedLength, hc);
            Drawing.drawArrow(graphics, offsetX, offsetY, size, size, p, true, false,
                0.75f, stripedLength, hc);
            Drawing.drawArrow(graphics, offsetX, offsetY - offset, size, size, p, true, false,
                0.75f, stripedLength, hc);
            // The three arrows are painted a second time over the first.
            Drawing.drawArrow(graphics, offsetX, offsetY + offset, size, size, p, true, false,
                0.75f, stripedLength, hc);
            Drawing.drawArrow(graphics, offsetX, offsetY, size, size, p, true, false,
                0.75f, stripedLength, hc);
            Drawing.drawArrow(graphics, offsetX, offsetY - offset, size, size, p, true, false,
                0.75f, stripedLength, hc);
            return;
        }

        if (mode == ArrowMode.RUN_TO_CURSOR) {
            graphics.setColor(scheme.getColor(Colors.FG));
            int lineWidth= Drawing.getLineWidth(size);
            // Dark bars of twice the line width run down the left edge and along the bottom; the
            // bottom bar is about three quarters of the size, e.g. size 16 gives (48+2)/4 = 12.
            graphics.fillRect(offsetX, offsetY, lineWidth * 2, size);
            graphics.fillRect(offsetX, offsetY + size - lineWidth * 2,
                    (size * 3 + 2) / 4, lineWidth * 2);
            // Gray strips one line width wide run along the inner side of both dark bars.
            graphics.setColor(Color.GRAY);
            graphics.fillRect(offsetX + lineWidth * 2, offsetY,
                    lineWidth, size - lineWidth * 2);
            graphics.fillRect(offsetX + lineWidth * 2, offsetY + size - lineWidth * 3,
                    (size * 3 + 2) / 4 - lineWidth * 2, lineWidth);
            // The arrow is narrowed by four line widths so it fits right of the bracket and sits
            // above the bottom bar.
            int size2= size - lineWidth * 4;
            Drawing.drawArrow(graphics, offsetX + lineWidth * 4,
                    offsetY + size - lineWidth * 3 - size2, size2, size, paint, true,
                    false, 0.75f, 100f, hc);
            return;
        }

        if (mode == ArrowMode.IN || mode == ArrowMode.OUT) {
            float barLength= compact ? 0.5f : 0.75f, barSpacing= 0.6f, stripedSpacing= 100f;
            // IN and OUT share this routine, and the only difference is the flag that is true for
            // OUT.
            Drawing.drawCurvedArrow(graphics, offsetX, offsetY, size, size, paint, false,
                mode == ArrowMode.OUT, true, barLength, barSpacing, stripedSpacing,
                hc);
            return;
        }

            // Fallback for every other mode: SIZE and SIZE_OFF get a striped length of 0.5, the
            // rest 100f, and only SIZE_OFF uses offPaint.
            Drawing.drawArrow(graphics, offsetX, offsetY, size, size,
                    mode == ArrowMode.SIZE_OFF ? offPaint : paint, true, false,
                    compact ? 0.5f : 0.75f,
                    mode == ArrowMode.SIZE || mode == ArrowMode.SIZE_OFF ? 0.5f : 100f,
                    hc);
    }
}
