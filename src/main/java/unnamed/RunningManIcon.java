/*
 * Paints a running man over the whole paint area through a shared drawing routine, sized by the
 * shorter side. Its color is static, shared by all instances, and refreshed when the theme state
 * bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Running man icon.
 */
public class RunningManIcon extends AutosizedIcon {
    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int key;
        ColorScheme theme = ColorScheme.getInstance();
        key = theme.getStateBits();
        if (key != lastThemeKey) {
            iconColor = theme.getColor(0f, 0.73f, 1f, 0.60f);
            lastThemeKey = key;
        }
        Drawing.drawRunningMan(g, 0, 0, width, height, Math.min(width, height), iconColor, theme.isInverted() || theme.isDark());
    }
    private static Color iconColor;
    static private int lastThemeKey = -1;
}
