package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Paints a square box in a scheme-derived fill with a white band across its top two fifths. In
 * dark or inverted schemes the box interior is filled and the band is outlined in white. Otherwise
 * paintShape gets FillMode2.NOTHING, and both box and band are outlined in black. The fill color
 * is cached statically and refreshed when the scheme state bits change.
 */
public class ToggleBoxIcon extends AutosizedIcon
{
	@Override
	public void paintImage(Graphics2D graphics, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 4) return;

		final ColorScheme scheme = ColorScheme.getInstance();
		final int themeKey = scheme.getStateBits();
		final boolean strongColors = scheme.isInverted() || scheme.isDark();

		if (themeKey != lastThemeKey)
		{
			lastThemeKey = themeKey;

			fillColor = scheme.deriveColor(0.333f, 0.7f, 1.0f, 0.7f);
		}

		final int x = (width - size) / 2, y = (height - size) / 2;
		// Band height is two fifths of the size, rounded: size 16 gives 34/5 = 6.
		final int toggleHeight = (size * 2 + 2) / 5;
		final int strokeWidth = Drawing.getLineWidth(size);

		graphics.setColor(fillColor);

		final Rectangle2D.Float shape = new Rectangle2D.Float(x + strokeWidth / 2f, y + strokeWidth / 2f, size - strokeWidth, size - strokeWidth);
		ShapeDrawer.paintShape(shape, graphics, strokeWidth, strongColors ? FillMode2.INTERIOR : FillMode2.NOTHING);

		// Shrinking the same rectangle's height turns it into the top band at the same inset.
		shape.height = toggleHeight - strokeWidth;
		graphics.setColor(scheme.getColor(Colors.WHITE));
		graphics.fill(shape);

		ShapeDrawer.setStrokeWidth(graphics, strokeWidth);

		if (strongColors) graphics.draw(shape);

		if (!strongColors)
		{
			// The full height is restored so the black box outline is drawn before the band
			// outline.
			shape.height = size - strokeWidth;
			graphics.setColor(scheme.getColor(Colors.BLACK));
			graphics.draw(shape);

			shape.height = toggleHeight - strokeWidth;
			graphics.draw(shape);
		}
	}

	private static int lastThemeKey = -1;
	private static Color fillColor;
}
