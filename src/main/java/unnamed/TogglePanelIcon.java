package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Paints a panel icon: a wide rectangle with a short bar above, a wider bar below and two mirrored
 * legs spreading down from it, plus a right-pointing gradient arrow inside the panel when hasArrow
 * is set. All sizes come from the largest centered square; inverted or dark themes use a taller
 * panel and half the gap. Panel and bar colors are cached statically on the theme's state bits.
 */
public class TogglePanelIcon extends AutosizedIcon {
	private static Color topColor, bodyColor;
	private final boolean hasArrow;

	public TogglePanelIcon(boolean hasArrow) { this.hasArrow = hasArrow; }

	private static int cachedMin = -1, cachedState = -1;
	private static Paint cachedPaint;
	private static void cachePaint(int min, int stateBits, Paint paint) {
		cachedMin = min;
		cachedState = stateBits;
		cachedPaint = paint;
	}
	public void paintImage(Graphics2D g, int width, int height) {
		int min = Math.min(width, height);
		if (min < 4) return;
		int offX = (width - min) / 2, offY = (height - min) / 2;
		int lineWidth = Drawing.getLineWidth(min);
		float hl = lineWidth / 2f;

		var theme = ColorScheme.getInstance();

		boolean v = theme.isInverted() || theme.isDark();
		// Light themes use six tenths of the side, others two thirds: min 20 gives 12 or 13.
		int bodyHeight = (min * 6 + (v ? 4 : 5)) / (v ? 9 : 10);
		int minGap = Math.max(2, (min + 5) / 10);
		int minGap2 = minGap;
		if (v) minGap /= 2;
		// Adding min & 1 gives the bar the same parity as min, so the centering halves below are
		// exact.
		int centerBarWidth = Math.max(2, (min * 3 + 10) / 40 * 2) + (min & 1);
		int bodyWidth = Math.max(2, min / 4 * 2) + (min & 1);
		// The legs take at least two thirds of the body width; with min 20 on a light theme and a
		// line width of 1 this is 7, against 6 of room.
		int armHeight = Math.max((bodyWidth * 2 + 1) / 3, min - bodyHeight - 2 * (minGap - lineWidth));
		int extraSpace = min - bodyHeight - 2 * (minGap - lineWidth) - armHeight;
		// Any spare height is split to center the drawing; a negative spare of -1 rounds to no
		// shift.
		int bottomBodyY = offY + (extraSpace + 1) / 2;

		int st = theme.getStateBits();
		if (st != cachedState) {
			topColor = theme.deriveColor(.1667f, .094f, 1, .7f, true);
			bodyColor = theme.deriveColor(.109f, 1, .5f, .5f);
			cachedState = st;
		}

		var outerRect = new Rectangle2D.Float(offX + hl, bottomBodyY + hl + minGap - lineWidth, min - lineWidth, bodyHeight - lineWidth);
		g.setColor(topColor);
		ShapeDrawer.paintShape(outerRect, g, lineWidth, FillMode2.ERASURE);

		int bodyX = offX + (min - centerBarWidth) / 2;
		g.setColor(bodyColor);
		g.fillRect(bodyX, bottomBodyY, centerBarWidth, minGap);

		int leftBaseX = offX + (min - bodyWidth) / 2;
		int extraOffsetY = bottomBodyY + minGap - lineWidth;
		int innerOffsetY = extraOffsetY + bodyHeight - lineWidth;
		g.fillRect(leftBaseX, innerOffsetY, bodyWidth, minGap);
		// Leg width is computed as an integer third before it becomes a float.
		int armGap = bodyWidth - minGap2 * 2;
		float armWidth = (armGap + 1) / 3;

		var py = new float[4];
		var px = new float[py.length];
		px[0] = leftBaseX + armWidth;
		py[0] = innerOffsetY + minGap;
		px[1] = px[0] + minGap2;
		py[1] = py[0];
		px[2] = leftBaseX + minGap2;
		py[2] = py[0] + armHeight;
		px[3] = leftBaseX;
		py[3] = py[2];

		var arm = new GeneralPath();
		arm.moveTo(px[0], py[0]);
		for (int i = 1; i < py.length; ++i)
			arm.lineTo(px[i], py[i]);
		g.setColor(bodyColor);
		g.fill(arm);

		// Mirror the arm horizontally around the body.
		for (int i = 0; i < py.length; ++i)
			px[i] = leftBaseX + bodyWidth - (px[i] - leftBaseX);

		arm = new GeneralPath();
		arm.moveTo(px[0], py[0]);
		for (int i = 1; i < py.length; ++i)
			arm.lineTo(px[i], py[i]);
		g.fill(arm);

		if (!hasArrow) return;

		int rectHeight = bodyHeight - lineWidth;
		int innerArrowHeight = rectHeight * 3 + 2;
		// The arrow is at most three quarters of the panel interior, and shorter when the panel
		// leaves less than three line widths.
		float arrowHeight = Math.min(innerArrowHeight / 4, bodyHeight - lineWidth * 3);
		float arrowTail = .75f;
		float arrowWidth = arrowHeight * arrowTail;

		// Places the arrow at five ninths of the side's free width, leaning right of center.
		px[0] = offX + ((min - (int) Math.ceil(arrowWidth)) * 5 + 4) / 9 + hl;
		py[0] = outerRect.y + (bodyHeight - arrowHeight) / 2;
		px[1] = px[0] + arrowWidth - lineWidth;
		py[1] = py[0] + (arrowHeight - hl) / 2;
		px[2] = px[0];
		py[2] = py[0] + arrowHeight - lineWidth;
		var arrow = new GeneralPath();
		arrow.moveTo(px[0], py[0]);
		for (int i = 1; i < 3; ++i)
			arrow.lineTo(px[i], py[i]);
		if (min != cachedMin || st != cachedState)
			cachePaint(min, st, theme.createGradientPaint(0, .83f, .98f, .75f, px[0], py[0], px[1], py[2]));
		g.setPaint(cachedPaint);
		g.fill(arrow);

		// Closing the path after the fill makes the outline include the arrow's back edge.
		arrow.closePath();
		// The black outline is drawn on every theme that is not inverted, dark ones included.
		if (!theme.isInverted()) {
			g.setColor(theme.getColor(Colors.BLACK));
			ShapeDrawer.setStrokeWidth(g, lineWidth);
			g.draw(arrow);
		}
	}
}
