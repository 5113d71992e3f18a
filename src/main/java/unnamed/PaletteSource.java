/*
 * Supplies primary, secondary and accent colours to code that needs a palette.
 */
package unnamed;

import java.awt.Color;

public interface PaletteSource
{
    Color getPrimaryColor();
    Color getSecondaryColor();
    Color getAccentColor();
}
