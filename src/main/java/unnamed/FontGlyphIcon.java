/*
 * Paints the outlines of a string's glyphs in the theme's blue background color, using a bold font
 * whose family name is built once when the class loads. The font is scaled to fit a square one
 * line width smaller than the shorter side. The glyphs are centered by their visual bounds, not by
 * font metrics.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Font icon
 */
public class FontGlyphIcon extends AutosizedIcon {
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        // This check reads the icon's own dimensions, not the width and height passed in.
        if (getIconWidth() <= 4 || getIconHeight() <= 4) {
            return;
        }
        int min = Math.min(width, height);
        Color c = ColorScheme.getInstance().getColor(Colors.BG_BLUE);
        int lw = Drawing.getLineWidth(min);
        int sz = min - lw;
        Font f = new Font(fontName, Font.BOLD, 12);
        String s = "";
        Font font = Drawing.scaleFontToFit(f.getName(), f.getStyle(), s, sz, sz, g);
        GlyphVector xform = font.createGlyphVector(g.getFontRenderContext(), s);
        Rectangle2D bounds = xform.getVisualBounds();
        // Subtracting the bounds' x and y below puts the glyphs' visual top-left corner at (dx,
        // dy).
        int dx = (width - (int) Math.floor(bounds.getWidth())) / 2;
        int dy = (height - (int) Math.floor(bounds.getHeight())) / 2;
        for (int ii = 0; ii < xform.getNumGlyphs(); ii++) {
            g.setColor(c);
            ShapeDrawer.paintShape(
              xform.getGlyphOutline(ii, (float) dx - (float) bounds.getX(), 
                (float) dy - (float) bounds.getY()), g, lw, FillMode2.NOTHING);
        }
    }

    private static char[] toXorChars(String xor) {
        char[] chars = xor.toCharArray();
        // A one-character input also has that character XORed with 0x14 before decoding.
        if (chars.length < 2) chars[0] ^= 0x14;
        return chars;
    }
    /**
     * XORs each char with iv and with a value that repeats every seven positions. It writes the
     * results back into the given array and returns them as an interned string.
     */
    private static String decodeString(int iv, char[] xor) {
        for (int ii = 0, count = xor.length; ii < count; ii++) {
            int ch = xor[ii] ^ iv;
            switch (ii % 7) {
            case 0: ch ^= 48 + 3; break;
            case 1: ch ^= 87; break;
            case 2: ch ^= 40 + 3; break;
            case 3: ch ^= 83 + 3; break;
            case 4: ch ^= 69 + 3; break;
            case 5: ch ^= 93 + 3; break;
            default: ch ^= 20;
            }
            xor[ii] = (char) ch;
        }
        return new String(xor).intern();
    }

    private static final String fontName = decodeString(16, toXorChars(""));
}
