/*
 * Paints an octagon through Drawing.drawOctagon, filled with one of two scheme gradients chosen by
 * the constructor flag, which is stored as hovered. Both gradients sit in static fields shared by
 * all instances. cachePaints rebuilds them together when the painted size or the scheme state bits
 * change.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class OctagonIcon2 extends AutosizedIcon
{
	public OctagonIcon2(boolean selected)
	{
		this.hovered = selected;
	}

	private static void cachePaints(int size, int stateBits, Paint normalPaint, Paint hoverPaint)
	{
		lastSize = size;
		lastTheme = stateBits;
		OctagonIcon2.normalPaint = normalPaint;
		OctagonIcon2.hoverPaint = hoverPaint;
	}

	@Override
	public void paintImage(Graphics2D g, int width, int height)
	{
		int size = Math.min(width, height);

		if (size < 8) return;

		// Shrinks to 90% of the available square, but falls back to full size below 12; e.g. 12
		// scales to 10, so 12 is used, while 20 gives 18.
		size = (int)(size * 0.9);

		if (size < 12) size = Math.min(width, height);

		final int x = (width - size) / 2;
		final int y = (height - size) / 2;
		final ColorScheme scheme = ColorScheme.getInstance();
		final boolean strongColors = scheme.isInverted() || scheme.isDark();
		final int stateBits = scheme.getStateBits();

		// The cache key is the shrunken size, so two icons whose full sizes shrink to the same
		// value share gradients.
		if (size != lastSize || stateBits != lastTheme)
		{
			cachePaints(size, stateBits,
				scheme.createGradientPaint(0.555f, 0.4f, 1f, 0.7f, x + size / 5f, y + size / 5f, x + size - size / 5f, y + size - size / 5f),
				scheme.createGradientPaint(0f, 0f, 1f, 0.7f, x + size / 5f, y + size / 5f, x + size - size / 5f, y + size - size / 5f));
		}

		Drawing.drawOctagon(g, x, y, size, size, hovered ? hoverPaint : normalPaint, strongColors);
	}

	private final boolean hovered;

	private static Paint normalPaint, hoverPaint;
	private static int lastTheme = -1, lastSize = -1;
}
