/*
 * Paints a centered octagon through Drawing.drawOctagon. The fill is a paint derived from the
 * color scheme, and the call also receives a flag for dark or inverted schemes. The paint is
 * cached in static fields keyed on size and state bits.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.Drawing;

public class OctagonIcon extends ScaledIcon
{
    private static int cachedSize = -1;
    private static int cachedTheme = -1;
    private static Paint fillPaint;

    private static void updateCache(int bounds, int theme, Paint paint)
    {
        cachedSize = bounds;
        cachedTheme = theme;
        fillPaint = paint;
    }

    @Override
    public void paintImage(Graphics2D g, final int width, final int height)
    {
        int minDim = Math.min(width, height);
        if (minDim < 8)
        {
            return;
        }
        // The octagon takes 90% of the smaller side, but below 12 pixels it uses the full side.
        // For example, minDim 12 gives (int) 10.8 = 10, so size becomes 12, while minDim 20 gives
        // 18.
        int size = (int) (minDim * 0.9D);
        if (size < 12)
        {
            size = minDim;
        }
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        ColorScheme theme = ColorScheme.getInstance();
        boolean dark = theme.isInverted() || theme.isDark();
        int state = theme.getStateBits();
        if (size != cachedSize || state != cachedTheme)
        {
            updateCache(size, state,
                    theme.deriveColor(.0f, .6f, 1.0f, .7f, false));
        }
        Drawing.drawOctagon(g, x, y, size, size, fillPaint, dark);
    }
}
