/*
 * Draws the outlines of a string's glyphs in a bold italic font that Drawing.scaleFontToFit sizes
 * to the icon minus one line width. The glyphs are centred by their visual bounds and painted one
 * at a time through ShapeDrawer. Their colour is derived from the theme and cached statically by
 * state bits. The font name is computed once at class load by the two static helpers.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Draws text glyphs in a bold italic font, scaled to fit the icon and colored from the theme.
 */
public class TextGlyphIcon extends AutosizedIcon {

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        if (size < 4) return;
        ColorScheme t = ColorScheme.getInstance();
        int key = t.getStateBits();
        if (key != lastThemeKey) {
            lastThemeKey = key;
            textColor = t.deriveColor(0.75f, 0.23f, 1f, 0.7f, true);
        }

        int lineWidth = Drawing.getLineWidth(size);
        Font f = new Font(fontName, Font.ITALIC|Font.BOLD, 12);
        Font tf = Drawing.scaleFontToFit(f.getName(), f.getStyle(), "", size-lineWidth, size-lineWidth, g);
        GlyphVector gv = tf.createGlyphVector(g.getFontRenderContext(), "");
        Rectangle2D b = gv.getVisualBounds();
        // Centres the visual bounds; subtracting the bounds' x and y when outlining below moves
        // their top-left corner to (minX, minY).
        int minX = (width - (int)Math.floor(b.getWidth())) / 2, minY = (height - (int)Math.floor(b.getHeight())) / 2;

        for (int loop = 0; loop < gv.getNumGlyphs(); loop++) {
            g.setColor(textColor);
            ShapeDrawer.paintShape(
                    gv.getGlyphOutline(loop, minX-(float)b.getX(), minY-(float)b.getY()),
                    g, lineWidth, FillMode2.NOTHING
            );
        }
    }

    private static int lastThemeKey = -1;
    /**
     * Starting colour, replaced whenever the theme state bits differ from lastThemeKey.
     */
    private static Color textColor = new Color(214, 188, 244);
    private static final String fontName = decryptString(2, prepareKey(""));

    /**
     * Converts the text to a char array and, when it has fewer than two characters, XORs the first
     * one with a fixed value.
     */
    private static char[] prepareKey(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) c[0] ^= 47;
        return c;
    }

    /**
     * Works in place: XORs each char with mask ^ a value picked from a seven-entry table by index
     * % 7, then returns the interned result.
     */
    private static String decryptString(int mask, char[] s) {
        int key;
        for(int len = s.length, index = 0; len > index; s[index++] ^= mask ^ key) switch(index % 7) {
            case 0 -> key = 38;
            case 1 -> key = 82;
            case 2 -> key = 46;
            case 3 -> key = 25;
            case 4 -> key = 45;
            case 5 -> key = 114;
            default -> key = 47;
        }
        return (new String(s)).intern();
    }
}
