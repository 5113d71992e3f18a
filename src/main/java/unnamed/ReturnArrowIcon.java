package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Paints a return arrow: a gradient-filled slanted quadrilateral, and over it an outline of a
 * diagonal shaft that bends back through a half circle. Both shapes are sized from the largest
 * centered square. The gradient and edge color are cached statically together, rebuilt when the
 * side or theme state bits change.
 */
public class ReturnArrowIcon extends AutosizedIcon {
	private static Color edgeColor;
	private static Paint fillPaint;

	private static int cachedMin = -1, cachedState = -1;
	private static void cachePaint(int min, int stateBits, Paint paint) {
		cachedMin = min;
		cachedState = stateBits;
		fillPaint = paint;
	}

	public void paintImage(Graphics2D g, int width, int height) {
		int min = Math.min(width, height);
		// A side of at least 3 keeps inset at 1 or more and vertDim at 2 or more, so the divisions
		// below never divide by zero.
		if (min < 3) return;
		int offX = (width - min) / 2, offY = (height - min) / 2;
		var theme = ColorScheme.getInstance();

		int st = theme.getStateBits();
		if (min != cachedMin || st != cachedState) {
			edgeColor = theme.deriveColor(.109f, 1, .59f, .5f);
			cachePaint(min, st, theme.createGradientPaint(.158f, .3f, .95f, .75f, min / 5f, min / 5f, min - min / 5f, min - min / 5f));
		}

		int lineWidth = Drawing.getLineWidth(min);
		float hl = lineWidth / 2f;

		var path = new GeneralPath();
		// For min 24: inset 8, horizDim 8 and vertDim 16, so the diagonal runs 8 pixels from (8,8)
		// to (16,16) past the half-line offset.
		int inset = (min + 2) / 3;
		int horizDim = min - inset * 2;
		int vertDim = min - inset;

		float startX = offX + hl + inset, startY = offY + hl + inset;
		path.moveTo(startX, startY);
		float endX = startX + horizDim, endY = startY + horizDim;
		path.lineTo(endX, endY);
		int y = (inset * 4 + 1) / 3;
		// Still for min 24, y is 11, so this corner sits at x 13, y 22, and the last one at x 0, y
		// 12.
		path.lineTo(offX + hl + min - y, offY + hl + vertDim * y / inset);
		path.lineTo(offX + hl, offY + hl + inset * min / vertDim);
		path.closePath();
		g.setPaint(fillPaint);
		ShapeDrawer.paintShape(path, g, lineWidth, FillMode2.ERASURE);

		path.reset();
		// The outline is shifted one line width up and right of the filled diagonal and traced
		// back along it.
		path.moveTo(endX + lineWidth, endY - lineWidth);
		path.lineTo(startX + lineWidth, startY - lineWidth);

		int arrowHeight = (min + 10) / 20;
		int y1 = arrowHeight / 2;
		path.lineTo(startX + lineWidth + arrowHeight + y1, startY - lineWidth - arrowHeight + y1);

		int armHeight = (min + 6) / 12;
		// Centers the arm of height armHeight along the diagonal: for min 24, armHeight 2 gives
		// armOffset 3.
		int armOffset = (horizDim - armHeight) / 2;
		float armX = startX + lineWidth + arrowHeight + armOffset;
		float armY = startY - lineWidth - arrowHeight + armOffset;
		path.lineTo(armX, armY);

		int room = (int) Math.min(offX + min - armX, armY - offY);
		float armX2 = endX + lineWidth + arrowHeight - armOffset;
		float armY2 = endY - lineWidth - arrowHeight - armOffset;
		// Arm length is capped by the space left to the square's right and top edges at both arm
		// ends, less a line width and half the arm height.
		int armEnd = Math.min(room, (int) Math.min(offX + min - armX2, armY2 - offY)) - lineWidth - (armHeight + 1) / 2;
		path.lineTo(armX + armEnd, armY - armEnd);

		// Half circle turning from the outer arm edge back to the inner one.
		var arc = new Arc2D.Float();
		float armSpan = armX2 - armX;
		// The diameter is the arm span times the square root of 2, the span's diagonal length.
		float diameter = armSpan * 1.4142135f;
		arc.x = armX + armEnd + (armSpan - diameter) / 2f;
		arc.y = armY - armEnd + (armSpan - diameter) / 2f;
		arc.width = diameter;
		arc.height = diameter;
		arc.start = 135f;
		arc.extent = -180f;
		Drawing.appendPath(path, arc.getPathIterator(g.getTransform()), true);
		path.lineTo(armX2 + armEnd, armY2 - armEnd);
		path.lineTo(armX2, armY2);
		path.lineTo(endX + lineWidth + arrowHeight - y1, endY - lineWidth - arrowHeight - y1);
		path.closePath();
		g.setPaint(edgeColor);
		ShapeDrawer.paintShape(path, g, lineWidth, FillMode2.ERASURE);
	}
}
