/*
 * Paints two equal upright rectangles side by side with a small gap, filled with one of two scheme
 * gradients chosen by the selected flag. Both gradients live in static fields shared by every
 * instance. They are keyed on the size and the scheme state bits, and cachePaints rebuilds them
 * together when either changes. Dark or inverted schemes get a narrower gap and wider pages.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class DoublePageIcon extends AutosizedIcon
{
	public DoublePageIcon(boolean selected)
	{
		this.selected = selected;
	}

	private static void cachePaints(int size, int stateBits, Paint normalPaint, Paint hoverPaint)
	{
		lastSize = size;
		lastTheme = stateBits;
		DoublePageIcon.normalPaint = normalPaint;
		DoublePageIcon.hoverPaint = hoverPaint;
	}

	@Override
	public void paintImage(Graphics2D g, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 3) return;

		final ColorScheme scheme = ColorScheme.getInstance();
		final boolean strongColors = scheme.isInverted() || scheme.isDark();
		final int strokeWidth = Drawing.getLineWidth(size);
		// br is the gap and s is half the page height; for size 20 in a light scheme, br = 27/14 =
		// 1 and s = (20 - 22/5)/2 = (20 - 4)/2 = 8.
		final int br = Math.max(1, (size + (strongColors ? 9 : 7)) / (strongColors ? 18 : 14)), s = (size - (size + 2) / 5) / 2;
		// Page height is 2s; page width is about three quarters of s in light schemes and about s
		// in dark ones, e.g. s = 8 gives (24 + 2)/4 = 6 when light.
		final int y = s * 2, pageSize = (s * 3 + (strongColors ? 1 : 2)) / (strongColors ? 3 : 4);
		// Centers both pages plus the gap horizontally and the page height vertically.
		final int x = (width - (pageSize * 2 + br)) / 2, actualY = (height - y) / 2;
		final int stateBits = scheme.getStateBits();

		if (size != lastSize || stateBits != lastTheme)
		{
			cachePaints(size, stateBits, scheme.createGradientPaint(0.555f, 0.4f, 1f, 0.7f, x + size / 5f, actualY + size / 5f, x + size - size / 5f, actualY + size - size / 5f),
				scheme.createGradientPaint(0.0f, 0.0f, 0.78f, 0.49f, x + size / 5f, actualY + size / 5f, x + size - size / 5f, actualY + size - size / 5f));
		}

		final Rectangle2D.Float shape = new Rectangle2D.Float(x + strokeWidth / 2f, actualY + strokeWidth / 2f, pageSize - strokeWidth, y - strokeWidth);

		g.setPaint(selected ? hoverPaint : normalPaint);
		ShapeDrawer.paintShape(shape, g, strokeWidth, FillMode2.ERASURE);
		// The second page reuses the same rectangle, shifted right by one page width plus the gap.
		shape.x += pageSize + br;
		g.setPaint(selected ? hoverPaint : normalPaint);
		ShapeDrawer.paintShape(shape, g, strokeWidth, FillMode2.ERASURE);
	}

	private static int lastSize = -1, lastTheme = -1;
	private static Paint normalPaint, hoverPaint;
	private final boolean selected;
}
