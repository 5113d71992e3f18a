package unnamed;

import java.awt.Color;

/**
 * How coloured source shows each style class of the tokenizers (the low five bits of a character's style):
 * its colour and whether it is bold (flag 2) or italic (flag 1); and the colour of text that is no source,
 * such as the diagram characters. The diagram font's character tables (fallbackChars, sampleChars,
 * expandChar, isSpecialChar) are not written yet.
 */
public class CharClassifier {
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
}
