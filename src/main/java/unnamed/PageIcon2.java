package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Draws a 'page' icon in one of several styles: a page with line numbers, a page with hidden
 * lines, or a lined page with an arrow overlaid on it.
 *
 * <p>By default, the icon has no highlight color. The alternate constructor allows making the icon
 * highlighted.
 */
public class PageIcon2 extends AutosizedIcon {
    private final PageStyle style;
    private boolean highlighted;

    /**
     * Creates a new {@link PageIcon2} with no highlight color and the given style.
     *
     * @param style the style to use
     */
    public PageIcon2(PageStyle style) {
        this.style = style;
    }

    /**
     * Creates a new {@link PageIcon2} with normal or highlight color and the given style.
     *
     * @param style the style to use
     * @param highlighted <code>true</code> uses a highlight color, <code>false</code> does not
     */
    public PageIcon2(PageStyle style, boolean highlighted) {
        this.style = style;
        this.highlighted = highlighted;
    }

    private static void updateCache(int size, int key, Paint page, Paint arrow) {
        lastSize = size;
        lastThemeKey = key;
        pagePaint = page;
        arrowPaint = arrow;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        if (size < 3) return;
        int minX = (width - size) / 2, minY = (height - size) / 2;
        ColorScheme t = ColorScheme.getInstance();
        int key = t.getStateBits();

        if (size != lastSize || key != lastThemeKey) {
            int qdim = (size + 2) / 4, hdim = (size + 1) / 2;
            updateCache(
                    size,
                    key,
                    t.createGradientPaint(
                            0f,
                            0f,
                            1f,
                            t.getBaseBrightness(),
                            size / 5f,
                            size / 5f,
                            size - size / 5f,
                            size - size / 5f),
                    t.createGradientPaint(
                            0.522f,
                            0.4f,
                            1f,
                            0.7f,
                            minX + size / 10f,
                            minY + qdim + size / 10f,
                            minX + hdim - size / 10f,
                            minY + qdim + hdim - size / 10f));
            highlightPaint = t.deriveColor(0f, 0.4f, 1f, 0.7f);
            textColor = t.getColor(Colors.FG);
        }

        if (style == PageStyle.LINE_NUMBERS || style == PageStyle.LINE_NUMBERS_OFF)
            Drawing.drawNumberedPage(
                    g,
                    minX,
                    minY,
                    size,
                    size,
                    pagePaint,
                    false,
                    t.getColor(Colors.BLUE),
                    0,
                    t.isInverted() || t.isDark(),
                    style == PageStyle.LINE_NUMBERS_OFF);
        else if (style == PageStyle.HIDDEN)
            Drawing.drawHiddenLinedPage(
                    g,
                    minX,
                    minY,
                    size,
                    size,
                    pagePaint,
                    highlighted ? highlightPaint : null,
                    textColor,
                    false,
                    t.getColor(Colors.GRAY),
                    0,
                    t.isInverted() || t.isDark());
        else if (style == PageStyle.EXTRACT) {
            Drawing.drawLinedPage(
                    g,
                    minX,
                    minY,
                    size,
                    size,
                    pagePaint,
                    false,
                    t.getColor(Colors.GRAY),
                    0,
                    t.isInverted() || t.isDark());
            Drawing.drawArrow(
                    g,
                    minX,
                    minY + (size + 2) / 4,
                    (size + 1) / 2,
                    size,
                    arrowPaint,
                    false,
                    true,
                    1.2f,
                    0.7f,
                    t.isInverted() || t.isDark());
        }
    }

    private static int lastSize = -1, lastThemeKey = -1;
    private static Paint pagePaint, arrowPaint;
    private static Color highlightPaint, textColor;
}
