/*
 * Hands all painting to Drawing.drawUML over the full area, passing the smaller side, a color
 * built from fixed parameters, the foreground color, and a dark-or-high-contrast flag. Nothing is
 * cached, so the colors are rebuilt on every paint.
 */
package unnamed;

import java.awt.Graphics2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * A portion of the UML diagram.
 */
public class UmlIcon extends AutosizedIcon
{
    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        ColorScheme scheme= ColorScheme.getInstance();
        Drawing.drawUML(graphics, 0, 0, width, height, Math.min(width, height),
                scheme.createColor(0.333f, 0.65f, 1f, 0.7f),
                scheme.getColor(Colors.FG),
                scheme.isDarkTheme() || scheme.isHighContrast());
    }
}
