/*
 * Paints a framed block holding a wide top bar, an oval beneath it and a three-by-three grid of
 * small bars at the bottom. When clipLeft is set, only the block's left half is shown, with the
 * right half of a Drawing.drawJar jar beside it. A search over candidate column counts fixes
 * columnWidth and columnCount, and the bar, column and oval sizes follow from them. Frame and bar
 * gradients and the jar colors are static fields shared by all instances, rebuilt when the size or
 * the scheme state bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class StackedJarIcon extends AutosizedIcon
{
	public StackedJarIcon(boolean clipLeft)
	{
		this.clipLeft = clipLeft;
	}

	private static void cachePaints(int size, int stateBits, Paint framePaint, Paint barPaint)
	{
		lastSize = size;
		lastTheme = stateBits;
		StackedJarIcon.framePaint = framePaint;
		StackedJarIcon.barPaint = barPaint;
	}

	@Override
	public void paintImage(Graphics2D g, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 4) return;

		final int strokeWidth = Drawing.getLineWidth(size);
		int columnWidth = -1, columnCount = -1, columnGap = Integer.MAX_VALUE, candidate;

		// Search the layout of gaps and bars that fits the interior height; the last fitting layout is used.
		for (int candidateColumnCount = (((size - strokeWidth * 2) * 2 + 2) / 5); candidateColumnCount <= (size - strokeWidth * 2) / 2; ++candidateColumnCount)
		{
			// For each count, pairs counts down from count/7 and odds takes the rest in threes. A
			// split is skipped unless both are at least one and pairs is at least half of odds,
			// rounded up.
			for (int i = 0, maxPairs = (candidateColumnCount + 7) / 15; i <= maxPairs; ++i)
			{
				final int pairs = candidateColumnCount / 7 - i, odds = (candidateColumnCount - pairs * 4) / 3;

				if (pairs < 1 || odds < 1) continue;

				if (pairs < (odds + 1) / 2) continue;

				candidate = candidateColumnCount - odds * 3 - pairs / 4;

				if (candidate < columnGap)
				{
					// columnWidth rebuilds the total from the accepted split; columnCount keeps
					// the odds count, which later becomes each grid bar's height.
					columnWidth = pairs * 4 + odds * 3;
					columnCount = odds;
				}
			}
		}

		// For size 16 with a line width of 1 the search settles on columnWidth 7 and columnCount
		// 1, so barRadius is (7 - 3)/4 = 1, x2Radius is 67/7 = 9, columnRadius is 8/4 = 2 and
		// stackedWidth is 6 + 4 + 2 = 12.
		final int barRadius = (columnWidth - columnCount * 3) / 4;
		final int x2Radius = (size * 4 + 3) / 7, columnRadius = (x2Radius - barRadius * 4 + 3) / 4;
		final int stackedWidth = columnRadius * 3 + barRadius * 4 + strokeWidth * 2, x = (width - stackedWidth) / 2, y = (height - size) / 2;
		final ColorScheme scheme = ColorScheme.getInstance();
		final int stateBits = scheme.getStateBits();
		final boolean strongColors = scheme.isInverted() || scheme.isDark();

		// The gradients span the block's width from this paint's position down to y = size.
		if (size != lastSize || stateBits != lastTheme)
		{
			cachePaints(size, stateBits,
				scheme.createGradientPaint(0.0f, 0.77f, 1.0f, 0.7f, x, y, x + stackedWidth, size),
				scheme.createGradientPaint(0.0f, 0.0f, 1.0f, 0.6f, x, y, x + stackedWidth, size));

			bodyColor = scheme.deriveColor(0.626f, 0.546f, 0.42f, 1.0f, 0.7f);
			labelColor = scheme.getColor(Colors.WHITE);
			accentColor = scheme.deriveColor(0.13f, 0.9f, 1.0f, 0.7f);
		}

		// The clip is saved so that each clipped section below can be undone with setClip.
		Shape clip = g.getClip();

		// The left part extends up to the block's center; the jar is later drawn from one pixel
		// right of that center.
		if (clipLeft) g.clipRect(0, 0, x + stackedWidth / 2, height);

		g.setPaint(framePaint);
		final Rectangle2D.Float shape = new Rectangle2D.Float(x + strokeWidth / 2f, y + strokeWidth / 2f, stackedWidth - strokeWidth, size - strokeWidth);
		ShapeDrawer.paintShape(shape, g, strokeWidth, FillMode2.INTERIOR);
		g.setPaint(barPaint);

		// Rows rise from the bottom interior edge, each columnCount tall with a barRadius gap
		// below it; columns are columnRadius wide, spaced by barRadius from the left interior
		// edge.
		for (int i = 0; i < 3; ++i)
			for (int j = 0; j < 3; ++j) g.fillRect(x + strokeWidth + barRadius + j * (columnRadius + barRadius),
				y + size - strokeWidth - (barRadius + columnCount) * (i + 1), columnRadius, columnCount);

		// Roughly doubles columnRadius (2 gives 4, 3 gives 5); the oval is half as tall, rounded
		// up.
		final int endRectRadius = columnRadius + (((columnRadius / 2)) * 2), endOvalRadius = (endRectRadius + 1) / 2;
		// The top bar takes the interior height left after the grid block, two barRadius margins
		// and the oval height.
		final int middleRectHeight = size - strokeWidth * 2 - columnWidth - barRadius * 2 - endOvalRadius;

		g.fillRect(x + strokeWidth + barRadius, y + strokeWidth + barRadius, stackedWidth - strokeWidth * 2 - barRadius * 2, middleRectHeight);

		// The leftover term equals endOvalRadius, so the oval's top sits barRadius below the top
		// bar, and the oval is centered horizontally.
		final Shape endOvalShape = new Ellipse2D.Float(x + stackedWidth / 2f - endRectRadius / 2f,
			y + strokeWidth + barRadius + middleRectHeight + barRadius + (size - strokeWidth * 2 - columnWidth - barRadius * 2 - middleRectHeight) / 2f - endOvalRadius / 2f,
			endRectRadius, endOvalRadius);

		g.fill(endOvalShape);
		g.setClip(clip);

		// Without clipLeft the whole block is the icon and no jar is drawn.
		if (!clipLeft) return;

		g.clipRect(x + stackedWidth / 2 + 1, 0, width, height);
		Drawing.drawJar(g, 0, 0, width, height, size, bodyColor, labelColor, accentColor, 0.5f, strongColors);
		g.setClip(clip);
	}

	public boolean clipLeft;

	private static Paint framePaint, barPaint;
	private static Color bodyColor, labelColor, accentColor;
	private static int lastSize = -1, lastTheme = -1;
}
