package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Paints a list icon: three bordered rows stacked vertically and joined by connector lines, either
 * in one column or stepping right row by row when not left-aligned. Nothing is drawn below a side
 * of 16. Row colors are cached statically on the theme's state bits only.
 */
public class StripedListIcon extends AutosizedIcon {
	private final boolean leftAligned;

	public StripedListIcon(boolean leftAligned) {
		this.leftAligned = leftAligned;
	}

	private static int cachedState = -1;
	private static Color stripeColor, lineColor;

	public void paintImage(Graphics2D g, int width, int height) {
		int min = Math.min(width, height);
		if (min < 16) return;
		var theme = ColorScheme.getInstance();
		int state = theme.getStateBits();
		if (state != cachedState) {
			stripeColor = theme.getColor(Colors.VIEWER_VALUE_BG);
			lineColor = theme.getColor(Colors.FG);
			cachedState = state;
		}
		int lineWidth = Drawing.getLineWidth(min);
		float hl = lineWidth / 2f;

		// Tries each gap between the bounds and keeps the row height and spacing that leave the
		// fewest spare pixels; ties keep the first gap.
		int bestH = -1, bestSpc = -1, bestOver = Integer.MAX_VALUE;
		int top = Math.max(1, (min + 6) / 12);
		int bot = Math.max(1, (min * 3 + 12) / 24);
		// For min 24 the gaps are 2 and 3; both give height 6 and spacing 3 with no pixel left
		// over.
		for (int gap = top; gap <= bot; ++gap) {
			int h = (min - gap * 2) / 3;
			int spc = (min - h * 3) / 2;
			int over = min - spc * 2 - h * 3;
			if (over < bestOver) {
				bestOver = over;
				bestH = h;
				bestSpc = spc;
			}
		}

		int w2 = Drawing.getDoubleLineWidth(min);
		int w = (bestH * 5 + 1) / 3;
		// Makes w minus w2 even, so the doubled line sits centered in the row.
		w = w2 + (w - w2) / 2 * 2;
		int offX = (width - w) / 2, offY = (height - (bestSpc * 2 + bestH * 3)) / 2;
		var rect = new Rectangle2D.Float();
		rect.width = w - lineWidth;
		rect.height = bestH - lineWidth;
		rect.x = offX + hl;
		rect.y = offY + hl;
		int distX = 0;
		// Right-aligned rows start at the centered square's left edge and each moves right by
		// distX, so the last one lands on the centered position.
		if (!leftAligned) {
			int baseX = (width - min) / 2;
			distX = offX - baseX;
			rect.x = baseX + hl;
		}
		float baseX = rect.x, baseY = rect.y;
		g.setStroke(new BasicStroke(w2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
		g.setColor(lineColor);
		float hs = w2 / 2f;
		var path = new GeneralPath();
		// Each connector runs from just below one row to the top middle of the next, so two
		// segments join the three rows.
		for (int i = 0; i < 3; ++i) {
			if (i > 0)
				path.lineTo(rect.x + rect.width / 2, rect.y - hl);
			if (i < 2) {
				path.moveTo(rect.x + (leftAligned ? rect.width / 2 : (int) rect.width - hs), rect.y - hl + bestH);
			}
			rect.y += bestH + bestSpc;
			rect.x += distX;
		}
		g.draw(path);
		rect.x = baseX;
		rect.y = baseY;
		g.setColor(stripeColor);
		// Rows are filled after the connectors, so their interiors cover the line ends.
		for (int i = 0; i < 3; ++i) {
			ShapeDrawer.paintShape(rect, g, lineWidth, FillMode2.INTERIOR);
			rect.y += bestH + bestSpc;
			rect.x += distX;
		}
	}
}
