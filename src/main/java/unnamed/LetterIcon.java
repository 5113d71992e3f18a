/*
 * Abstract icon that draws a fixed text string as glyph outlines centered in the icon area. On
 * each paint it asks the subclass's colorFor for the color. It then scales a font of fixed name
 * and the given style so the text fits the square left after one line width. Finally it strokes
 * every glyph outline with that line width through ShapeDrawer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import solsavo.Drawing;

/**
 * Base class for icons that draw text as outlined glyphs in a theme-dependent
 * color.
 */
public abstract class LetterIcon extends ScaledIcon
{
    private final String text;
    private final int fontStyle;
    private static final String fontName;
    static
    {
        fontName = decodeString(100, toXorChars(""));
    }

    public LetterIcon(String text, int fontStyle)
    {
        this.text = text;
        this.fontStyle = fontStyle;
    }

    @Override
    public void paintImage(Graphics2D g, final int actualWidth,
            final int actualHeight)
    {
        int minDim = Math.min(actualWidth, actualHeight);
        // Icons smaller than 4 pixels in either dimension draw nothing.
        if (minDim < 4)
        {
            return;
        }
        final Color baseColor = colorFor(ColorScheme.getInstance());
        int lineWidth = Drawing.getLineWidth(minDim);
        // Size 12 is only a starting point. scaleFontToFit receives just the name and style, and
        // it picks the size itself.
        Font origFont = new Font(fontName, fontStyle,
                12);
        Font finalFont = Drawing.scaleFontToFit(
                origFont.getName(), origFont.getStyle(), text, minDim - lineWidth,
                minDim - lineWidth, g);
        GlyphVector glyphs = finalFont.createGlyphVector(g.getFontRenderContext(), text);
        Rectangle2D visualBounds = glyphs.getVisualBounds();
        // Centering uses the glyphs' visual bounds rather than their advance. For example, width
        // 32 with a glyph box 14 wide gives glyphX (32-14)/2 = 9.
        int glyphX = (actualWidth - (int) Math.floor(visualBounds.getWidth())) / 2;
        int glyphY = (actualHeight - (int) Math.floor(visualBounds.getHeight()))
                / 2;
        // Draw each glyph outline separately
        for (int i = 0; i < glyphs.getNumGlyphs(); i++)
        {
            g.setColor(baseColor);
            // Subtracting the bounds' x and y moves the glyph box's top-left corner to glyphX,
            // glyphY. This is needed because visual bounds are measured from the baseline origin,
            // with y negative above it.
            ShapeDrawer.paintShape(glyphs.getGlyphOutline(i, glyphX - (float) visualBounds.getX(),
                    glyphY - (float) visualBounds.getY()), g, lineWidth, FillMode2.NOTHING);
        }
    }

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] = (char) (chars[0] ^ 95);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        int i, bs = 0;
        for (i = 0; i < chars.length; i++)
        {
            bs = ((chars[i]) ^ (key ^ (i % 7 == 0 ? 110
                    : (i % 7 == 1 ? 117 : (i % 7 == 2 ? 56
                            : (i % 7 == 3 ? 8 : (i % 7 == 4 ? 59
                                    : (i % 7 == 5 ? 24 : 95))))))));
            chars[i] = (char) bs;
        }
        return new String(chars).intern();
    }

    /**
     * @return the letter color for the given theme
     */
    public abstract Color colorFor(ColorScheme theme);
}
