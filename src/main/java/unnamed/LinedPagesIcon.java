/*
 * Draws two lined pages that overlap diagonally, one at the top-left and one at the bottom-right.
 * Each page has its own gradient paint, and both paints are cached statically and rebuilt when min
 * or the theme id changes. Drawing.drawLinedPage renders each page, with the dark or high-contrast
 * flag passed in.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Two lined pages icon.
 */
public class LinedPagesIcon extends AutosizedIcon
{
    //
    // Drawing.
    //

    private static Paint firstPaint, secondPaint;
    private static int cachedMin= -1, cachedThemeId= -1;

    private static void updateCache
    (int min, int themeId, Paint firstPaint, Paint secondPaint)
    {
        cachedMin= min;
        cachedThemeId= themeId;
        LinedPagesIcon.firstPaint= firstPaint;
        LinedPagesIcon.secondPaint= secondPaint;
    }

    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        int min= Math.min(width, height);
        if (min < 4) return;
        // Each page is about two thirds of min wide, e.g. min 16 gives 34/3 = 11.
        int width2= (min * 2 + 2) / 3, lineWidth=  Drawing.getLineWidth(min);
        int pageWidth= Drawing.getPageWidth(width2 - lineWidth) + lineWidth;
        // The pair is about one and a half page widths wide, capped at min so it never outgrows
        // the square.
        int iconWidth= Math.min(min, (pageWidth * 3 + 1) / 2);
        // Horizontal centering uses the pair's width, vertical centering uses the full min.
        int offsetX= (width - iconWidth) / 2, offsetY= (height - min) / 2;

        ColorScheme scheme= ColorScheme.getInstance();
        int themeId= scheme.getThemeId();
        if ((min != cachedMin) || (themeId != cachedThemeId)) {
            // Each page's gradient is inset by a fifth of width2 and laid out over that page's
            // position.
            float inset= width2 / 5f;
            updateCache(min, themeId,
                    scheme.createPaint(0.0f, 0.0f, 1.0f, scheme.getAlpha(),
                        offsetX + inset, offsetY + inset,
                        offsetX + width2 - inset, offsetY + width2 - inset),
                    scheme.createPaint(0.0f, 0.0f, 1.0f, scheme.getAlpha(),
                        offsetX + iconWidth - pageWidth + inset, offsetY + inset + min - width2,
                        offsetX + iconWidth - pageWidth + width2 - inset, min - inset));
        }

        // The first page is drawn at the top-left and the second page at the bottom-right, drawn
        // later so it overlaps the first; they differ in the integer argument, -1 versus 1.
        Drawing.drawLinedPage(graphics, offsetX, offsetY, width2, min,
            firstPaint, false, Color.GRAY, -1,
            scheme.isDarkTheme() || scheme.isHighContrast());
        Drawing.drawLinedPage(graphics, offsetX + iconWidth - width2,
                offsetY + min - width2, width2, min, secondPaint, false,
                Color.GRAY, 1, scheme.isDarkTheme() || scheme.isHighContrast());
    }
}
