/*
 * A bold italic LetterIcon. Its colorFor derives a color from the scheme and caches it in static
 * fields, recomputing it only when the scheme's state bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class InfoIcon extends LetterIcon
{
    public InfoIcon()
    {
        super("", Font.BOLD | Font.ITALIC);
    }

    private static int cachedTheme = -1;
    private static Color cachedColor;

    @Override
    public Color colorFor(ColorScheme theme)
    {
        int state = theme.getStateBits();
        if (state != cachedTheme)
        {
            cachedTheme = state;
            cachedColor = theme.deriveColor(.75f, .23f, 1.0f, .7f, false);
        }
        return cachedColor;
    }
}
