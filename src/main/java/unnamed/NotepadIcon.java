/*
 * Paints a notepad: a tall page centered in the icon, a stepped clip outline straddling its top
 * edge, and a smaller lined page from Drawing.drawLinedPage in the bottom-right corner. The page
 * color, clip gradient and lined-page gradient are static fields shared by all instances.
 * settingPaint is computed once at the start from size and state bits, so all three are refreshed
 * in the same paint even though cachePaints records the new size and theme only near the end.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class NotepadIcon extends AutosizedIcon
{
	private static void cachePaints(int size, int stateBits, Paint linePaint)
	{
		lastSize = size;
		lastTheme = stateBits;
		NotepadIcon.linePaint = linePaint;
	}

	private static void setPagePaint(Paint pagePaint)
	{
		NotepadIcon.pagePaint = pagePaint;
	}

	@Override
	public void paintImage(Graphics2D graphics, int width, int height)
	{
		final int size = Math.min(width, height);

		if (size < 4) return;

		final ColorScheme scheme = ColorScheme.getInstance();
		final int themeKey = scheme.getStateBits();

		boolean strongColors = scheme.isInverted() || scheme.isDark();
		boolean settingPaint = size != lastSize || themeKey != lastTheme;

		if (settingPaint) pageColor = scheme.deriveColor(0.109f, 1.0f, 0.59f, 0.5f);

		// innerMargin is both the vertical margin around the page and the clip's step size; for
		// size 18 it is max(2, 22/9) = 2, leaving innerHeight 14.
		final int innerMargin = Math.max(2, (size + 4) / 9), innerHeight = size - innerMargin * 2;
		final int pageWidth = Drawing.getPageWidth(innerHeight), x = (width - size) / 2, y = (height - size) / 2;
		final int strokeWidth = Drawing.getLineWidth(size);
		// The page is centered horizontally within the size square and inset by half the stroke on
		// every side.
		final Rectangle2D.Float shape = new Rectangle2D.Float(x + (size - pageWidth) / 2 + strokeWidth / 2f, y + innerMargin + strokeWidth / 2f, pageWidth - strokeWidth, innerHeight - strokeWidth);
		final float polyX[] = new float[8], polyY[] = new float[8];

		graphics.setColor(pageColor);
		ShapeDrawer.paintShape(shape, graphics, strokeWidth, FillMode2.INTERIOR);

		// Clip length is about three quarters of the page width, made even and then given the page
		// width's parity so that clipStart centers it exactly; for pageWidth 9, (27 + 1)/8*2 = 6,
		// plus 1 gives 7, and clipStart is 1.
		final int clipLength = (pageWidth * 3 + 1) / 8 * 2 + (pageWidth & 1), clipStart = (pageWidth - clipLength) / 2;
		int i = 0;

		// Outline of the clip at the top of the page.
		polyX[i] = shape.x + clipStart; polyY[i++] = shape.y + innerMargin;
		// The eight points start innerMargin below the page top, rise to the top edge, step in by
		// innerMargin and up another innerMargin, run across, and mirror back down on the right.
		polyX[i] = polyX[0]; polyY[i++] = shape.y;
		polyX[i] = polyX[1] + innerMargin; polyY[i++] = polyY[1];
		polyX[i] = polyX[2]; polyY[i++] = polyY[2] - innerMargin;
		polyX[i] = polyX[0] + clipLength - strokeWidth - innerMargin; polyY[i++] = polyY[3];
		polyX[i] = polyX[4]; polyY[i++] = polyY[2];
		polyX[i] = polyX[0] + clipLength - strokeWidth; polyY[i++] = polyY[2];
		polyX[i] = polyX[6]; polyY[i++] = polyY[0];

		GeneralPath path = new GeneralPath();
		path.moveTo(polyX[0], polyY[0]);

		for (i = 1; i < polyX.length; ++i) path.lineTo(polyX[i], polyY[i]);

		// The clip gradient spans from the raised top-left corner to the lower right point, so it
		// is built from this paint's coordinates.
		if (settingPaint) setPagePaint(scheme.createGradientPaint(0f, 0f, 1f, 0.75f, polyX[3], polyY[3], polyX[4], polyY[7]));

		graphics.setPaint(pagePaint);
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.fill(path);
		ShapeDrawer.setStrokeWidth(graphics, strokeWidth);
		// Closing after the fill adds the segment back to the start point, so the stroked outline
		// is complete.
		path.closePath();
		// Light schemes outline in black; dark or inverted ones stroke with the clip gradient
		// still set from the fill.
		if (!strongColors) graphics.setColor(scheme.getColor(Colors.BLACK));
		graphics.draw(path);

		// The lined page takes five sixths of innerHeight, e.g. 14 gives 73/6 = 12, and is
		// anchored to the bottom-right of the size square.
		final int linedPageSize = (innerHeight * 5 + 3) / 6;

		if (settingPaint)
		{
			final float margin = linedPageSize / 5f;

			cachePaints(size, themeKey, scheme.createGradientPaint(0.0f, 0.0f, 1.0f, scheme.getBaseBrightness(),
				x + size - linedPageSize + margin, y + size - linedPageSize + margin, x + size - margin, y + size - margin));
		}

		Drawing.drawLinedPage(graphics, x + size - linedPageSize, y + size - linedPageSize, linedPageSize, size, linePaint, false, Color.GRAY, 1, strongColors);
	}

	private static int lastSize = -1, lastTheme = -1;
	private static Color pageColor;
	private static Paint linePaint, pagePaint;
}
