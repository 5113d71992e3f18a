/*
 * Draws a bold question mark through LetterIcon. Its color comes from colorFor, which derives it
 * from the scheme and caches it in static fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Question mark icon.
 */
public class HelpIcon extends LetterIcon
{
    public HelpIcon()
    {
        super("?", Font.BOLD);
    }

    private static int cachedTheme = -1;
    private static Color cachedColor;

    @Override
    public Color colorFor(ColorScheme theme)
    {
        // The cached color is shared by all HelpIcons and recomputed only when the state bits
        // change.
        int state = theme.getStateBits();
        if (state != cachedTheme)
        {
            cachedTheme = state;
            cachedColor = theme.deriveColor(0.33f, .6f, 1.0f, .7f, false);
        }
        return cachedColor;
    }
}
