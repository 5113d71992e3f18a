/*
 * Paints one square through ShapeDrawer in ERASURE mode with a cached gradient paint. The square
 * is roughly four fifths of the smaller side, rounded down to an even size and centered.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class ErasedBoxIcon extends AutosizedIcon
{
    //
    // Drawing.
    //

    private static Paint fillPaint;
    /**
     * -1 makes the first paint refresh, since min is at least 4 by then.
     */
    private static int cachedMin= -1, cachedThemeId= -1;

    private static void updateCache
    (int min, int themeId, Paint fillPaint)
    {
        cachedMin= min;
        cachedThemeId= themeId;
        ErasedBoxIcon.fillPaint= fillPaint;
    }

    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        final int min= Math.min(width, height);
        if (min < 4) return;
        final ColorScheme scheme= ColorScheme.getInstance();

        final int lineWidth= Drawing.getLineWidth(min);
        // min 16 gives 2 * ((16 - 3) / 2) = 12, and min 20 gives 2 * (16 / 2) = 16.
        final int size= 2 * ((min - (min + 2) / 5) / 2);
        final int offsetX= (width - size) / 2;
        final int offsetY= (height - size) / 2;
        float inset= lineWidth / 2f;

        int themeId= scheme.getThemeId();
        // Cached by min, but the gradient corners use the square's offsets and are inset by a
        // fifth of min.
        if ((min != cachedMin) || (themeId != cachedThemeId))
            updateCache(min, themeId,
                    scheme.createPaint(0.0f, 0.73f, 1.0f, 0.6f,
                        offsetX + min / 5.0f, offsetY + min / 5.0f,
                        offsetX + min - min / 5.0f, offsetY + min - min / 5.0f));
        graphics.setPaint(fillPaint);

        // make icon
        final Rectangle2D.Float r= new Rectangle2D.Float
            (offsetX + inset, offsetY + inset, size - lineWidth, size - lineWidth);
        ShapeDrawer.draw(r, graphics, lineWidth, FillMode2.ERASURE);
    }
}
