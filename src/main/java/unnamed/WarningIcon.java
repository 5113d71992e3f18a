/*
 * Draws a bold exclamation mark through LetterIcon, with a scheme-derived color held in static
 * fields shared by all WarningIcons.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Exclamation mark icon.
 */
public class WarningIcon extends LetterIcon
{
    public WarningIcon()
    {
        super("!", Font.BOLD);
    }

    private static int cachedTheme = -1;
    private static Color cachedColor;

    @Override
    public Color colorFor(ColorScheme theme)
    {
        // The color is recomputed only when the scheme's state bits differ from the last value
        // seen; the cache starts at -1.
        int state = theme.getStateBits();
        if (state != cachedTheme)
        {
            cachedTheme = state;
            cachedColor = theme.deriveColor(0.166f, .6f, 1.0f, .7f, false);
        }
        return cachedColor;
    }
}
