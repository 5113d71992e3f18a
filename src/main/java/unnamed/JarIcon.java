/*
 * Hands painting to Drawing.drawJar with body, label and accent colors derived from the current
 * scheme. The three colors are cached in static fields shared by all instances and refreshed only
 * when the scheme state bits change. No minimum-size check is applied before drawing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class JarIcon extends AutosizedIcon
{
	@Override
	public void paintImage(Graphics2D graphics, int width, int height)
	{
		final ColorScheme scheme = ColorScheme.getInstance();
		final int themeKey = scheme.getStateBits();

		if (themeKey != lastThemeKey)
		{
			lastThemeKey = themeKey;

			bodyColor = scheme.deriveColor(0.626f, 0.546f, 0.42f, 1.0f, 0.7f);
			labelColor = scheme.getColor(Colors.WHITE);
			accentColor = scheme.deriveColor(0.13f, 0.9f, 1.0f, 0.7f);
		}

		final int size = Math.min(width, height);
		final boolean strongColors = scheme.isInverted() || scheme.isDark();

		Drawing.drawJar(graphics, 0, 0, width, height, size, bodyColor, labelColor, accentColor, 0.5f, strongColors);
	}

	private static int lastThemeKey = -1;

	private static Color bodyColor, labelColor, accentColor;
}
