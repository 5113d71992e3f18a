/*
 * Paints a downward-pointing triangle outline in a subdued foreground color. It is either centered
 * or, when pointed is set, shrunk to about two thirds of the size and pushed toward the right
 * edge. The color is cached statically and refreshed when the scheme state bits change, and setup
 * scales requested sizes to three quarters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class FunnelIcon extends AutosizedIcon
{
	public FunnelIcon(boolean pointed)
	{
		this.pointed = pointed;
	}

	@Override
	public void paintImage(Graphics2D graphics, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 4) return;

		final ColorScheme scheme = ColorScheme.getInstance();
		final int themeKey = scheme.getStateBits();

		if (themeKey != lastThemeKey)
		{
			strokeColor = scheme.getColor(Colors.FG_SUBDUED);
			lastThemeKey = themeKey;
		}

		final int strokeWidth = Drawing.getLineWidth(size);
		final int x, y, s;

		if (pointed)
		{
			// s is half the triangle's base; for size 12 with a line width of 1, pointed gives
			// ((24 + 1)/3 - 1)/2 = (8 - 1)/2 = 3.
			s = (Math.max(1, (size * 2 + 1) / 3) - strokeWidth) / 2;
			x = width - s * 2 - strokeWidth; y = width - s - strokeWidth;
		}
		else
		{
			s = (size - strokeWidth) / 2;
			x = (width - s * 2 - strokeWidth) / 2; y = (width - s - strokeWidth) / 2;
		}

		final GeneralPath path = new GeneralPath();
		// The three points are top-left, top-right 2s further along, and the apex s right and s
		// down, so the triangle is twice as wide as it is tall.
		path.moveTo(x + strokeWidth / 2f, y + strokeWidth / 2f);
		path.lineTo(x + strokeWidth / 2f + s * 2, y + strokeWidth / 2f);
		path.lineTo(x + strokeWidth / 2f + s, y + strokeWidth / 2f + s);
		graphics.setColor(strokeColor);
		ShapeDrawer.paintShape(path, graphics, strokeWidth, FillMode2.INTERIOR);
	}

	@Override
	public void setup(final int ideal, final int inflexible)
	{
		// Rounds to the nearest three quarters, e.g. 16 becomes (48 + 2)/4 = 12.
		super.setup((ideal * 3 + 2) / 4, (inflexible * 3 + 2) / 4);
	}

	private final boolean pointed;

	private static Color strokeColor;
	private static int lastThemeKey = -1;
}
