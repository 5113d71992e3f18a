/*
 * Returns black unless all three RGB channels are below 16, then white.
 */
package flgl.gui_util;

import java.awt.Color;

public class OutlineColor {
    public static Color outlineColor(Color c) {
        if ((c.getRGB() & 0xf0f0f0) != 0)
            return Color.black;
        else
            return Color.white;
    }
}
