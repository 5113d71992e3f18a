/*
 * Paints a spool over the whole paint area through a shared drawing routine. It uses the theme's
 * red background color when the flag is set and a theme-derived blue otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Spool icon. A constructor parameter selects whether the spool is drawn in
 * the highlighted color.
 */
public class SpoolIcon extends AutosizedIcon {
    public SpoolIcon(boolean bright) {
        highlighted = bright;
    }
        
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        ColorScheme theme = ColorScheme.getInstance();
        int key = theme.getStateBits();
        // All four colors are static, so one refresh after a theme change serves every instance.
        // Dark themes get the subdued foreground color.
        if (lastThemeKey != key) {
            lastThemeKey = key;
            redColor = theme.getColor(Colors.BG_RED);
            blueColor = theme.getColor(0f, 0f, 1f, 0.7f);
            shadowColor = theme.getColor(0f, 0f, 0.5f, 0.4f);
            foreColor = theme.isDark() 
                      ? theme.getColor(Colors.FG_SUBDUED) 
                      : theme.getColor(Colors.FG);
        }
        Drawing.drawSpool(g, 0, 0, width, height, false, 
          Math.min(width, height), (highlighted ? redColor : blueColor), 
          shadowColor, foreColor);
    }

    final private boolean highlighted;
    static private Color redColor, blueColor, shadowColor;
    static private Color foreColor;
    static private int lastThemeKey = -1;
}
