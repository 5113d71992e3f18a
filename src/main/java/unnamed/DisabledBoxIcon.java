/*
 * Paints a centered square box in a darkened not-applicable color. The color is cached in static
 * fields shared by all instances and is recomputed only when the scheme's state bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class DisabledBoxIcon extends AutosizedIcon
{
	@Override
	public void paintImage(Graphics2D graphics, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 4) return;

		final ColorScheme scheme = ColorScheme.getInstance();
		final int themeKey = scheme.getStateBits();

		if (themeKey != lastThemeKey)
		{
			lastThemeKey = themeKey;

			fillColor = scheme.deriveDarkerColor(ColorKeys.colorFor(ColorRole.NOT_APPLICABLE));
		}

		final int x = (width - size) / 2, y = (height - size) / 2;
		final int strokeWidth = Drawing.getLineWidth(size);
		// Insetting by half the stroke keeps a centered stroke inside the size-by-size square.
		final Rectangle2D.Float shape = new Rectangle2D.Float(x + strokeWidth / 2f, y + strokeWidth / 2f, size - strokeWidth, size - strokeWidth);

		graphics.setColor(fillColor);

		ShapeDrawer.paintShape(shape, graphics, strokeWidth, FillMode2.INTERIOR);
	}

	/**
	 * Starting at -1 makes the first paint compute fillColor, unless the state bits themselves
	 * equal -1.
	 */
	private static int lastThemeKey = -1;

	private static Color fillColor;
}
