package unnamed;

import java.awt.Color;

/**
 * How coloured source shows each style class of the tokenizers (the low five bits of a character's style):
 * its colour and whether it is bold (flag 2) or italic (flag 1); and the colour of text that is no source,
 * such as the diagram characters. A character that a font cannot show is shown as its escape, a backslash,
 * a u and four hexadecimal digits: sampleChars are the digits that must be in a font for that, and
 * fallbackChars, for each of the four fonts (plain, italic, bold, bold italic), the characters whose widths
 * add up to the width of such an escape. expandChar and isSpecialChar answer for the glyphs of the diagram
 * font (InstructionTable), from the shape their painters draw.
 */
public class CharClassifier {
    static final char[] sampleChars = "0123456789ABCDEF".toCharArray();
    static final char[][] fallbackChars = {
            "\\u0000".toCharArray(), "\\u0000".toCharArray(), "\\u0000".toCharArray(), "\\u0000".toCharArray()};

    private final Color[] colors;
    private final int[] flags;
    private final Color defaultColor;

    /**
     * @param colors       the colour of each style class; classes beyond the array show in the default colour
     * @param flags        the bold and italic flags of each style class; classes beyond the array are plain
     * @param defaultColor the colour of plain text and of text that is no source
     */
    public CharClassifier(Color[] colors, int[] flags, Color defaultColor) {
        this.colors = colors.clone();
        this.flags = flags.clone();
        this.defaultColor = defaultColor;
    }

    public Color colorAt(int styleClass) {
        return styleClass < colors.length && colors[styleClass] != null ? colors[styleClass] : defaultColor;
    }

    public int flagsFor(int styleClass) {
        return styleClass < flags.length ? flags[styleClass] : 0;
    }

    public Color defaultColor() {
        return defaultColor;
    }

    /** The blank of the diagram font that pads its columns. */
    private static final char DIAGRAM_PAD = '\u00cf';

    /**
     * Widens a glyph of the diagram font to two columns: the glyph (glyph[0]) stays in the first column and
     * the diagram's blank pads the second.
     */
    static void expandChar(char[] glyph, char[] twoColumns) {
        twoColumns[0] = glyph[0];
        twoColumns[1] = DIAGRAM_PAD;
    }

    /**
     * Whether the glyph of the diagram font runs on into the line below: its painters draw down to the bottom
     * edge of its cell. A code that the font has no glyph for does not.
     */
    static boolean isSpecialChar(char glyph) {
        CodeContext cell = new CodeContext(16, 32, 1.0, 1);
        Filler[] painters = InstructionTable.entriesFor(glyph, cell);
        if (painters == null) {
            return false;
        }
        boolean[][] mask = new boolean[cell.rows()][cell.cols()];
        for (Filler painter : painters) {
            painter.fill(mask, cell);
        }
        for (boolean[] across : mask) {
            if (across[across.length - 1]) {
                return true;
            }
        }
        return false;
    }
}
