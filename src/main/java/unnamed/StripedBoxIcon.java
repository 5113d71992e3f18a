/*
 * Paints a white square box and, for sizes of at least 7, horizontal blue stripes inside it,
 * centered vertically and spaced one stripe height apart. The reversed flag draws every stripe
 * nearly across the interior. Otherwise only the upper half of the stripes is drawn, at half
 * width. Colors are fetched from the scheme on each paint, with no cache.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class StripedBoxIcon extends AutosizedIcon
{
	public StripedBoxIcon(boolean reversed)
	{
		this.reversed = reversed;
	}

	@Override
	public void paintImage(Graphics2D graphics, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 4) return;

		final ColorScheme scheme = ColorScheme.getInstance();
		final int x = (width - size) / 2, y = (height - size) / 2;
		final int strokeWidth = Drawing.getLineWidth(size);
		final Rectangle2D.Float shape = new Rectangle2D.Float(x + strokeWidth / 2f, y + strokeWidth / 2f, size - strokeWidth, size - strokeWidth);

		graphics.setColor(scheme.getColor(Colors.WHITE));

		ShapeDrawer.paintShape(shape, graphics, strokeWidth, FillMode2.INTERIOR);

		graphics.setColor(scheme.getColor(Colors.BG_BLUE));

		// A size of at least 7 and a positive stroke also keep stripeWidth above zero before it is
		// used as a divisor.
		if (size - 1 > 5 && strokeWidth > 0)
		{
			final int interiorSize = size - strokeWidth * 2;
			// For size 20 with a line width of 1: interior 18, stripeWidth max(1, 26/16) = 1,
			// pairedStripeCount (18 - 1)/2 = 8, bandWidth 15, so startY is y + 1 + (18 - 15 + 1)/2
			// = y + 3.
			final int stripeWidth = Math.max(strokeWidth, (interiorSize + 8) / 16), pairedStripeCount = (interiorSize / stripeWidth - 1) / 2;
			final int bandWidth = (pairedStripeCount + pairedStripeCount - 1) * stripeWidth;
			final int barWidth = reversed
				? size - strokeWidth * 2 - stripeWidth * 2
				: (size - strokeWidth * 2 + 1) / 2 - stripeWidth;
			final int startY = y + strokeWidth + (interiorSize - bandWidth + 1) / 2;
			int drawCount;

			if (reversed)
				drawCount = pairedStripeCount;
			else
				drawCount = (pairedStripeCount + 1) / 2;

			for (int i = 0; i < drawCount; ++i)
				graphics.fillRect(x + strokeWidth + stripeWidth, startY + stripeWidth * 2 * i, barWidth, stripeWidth);
		}
	}

	private final boolean reversed;
}
