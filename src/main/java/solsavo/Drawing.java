/*
 * Paints small vector icons into a caller's Graphics2D and supplies the size and color helpers
 * they rely on. Most draw methods follow one pattern: getLineWidth turns a size into a stroke
 * width, integer arithmetic lays out a point array offset by half a line width, and the polygon is
 * filled, then closed and stroked in the scheme's black. Several take a flag that strokes with
 * AlphaComposite.Clear, which erases a band along the edge instead of painting it. Paint, stroke,
 * font and antialiasing set on g stay set afterwards; only composites and clips are put back.
 * Colors come from the ColorScheme singleton through thin delegates, and a static initializer
 * fills stringTable when the class loads.
 */
package solsavo;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import unnamed.ColorScheme;

public class Drawing {
	/**
	 * Shared 70% opaque source-over composite; drawLinedPage fills its highlight box with it so
	 * the bars beneath show through.
	 */
	private static final AlphaComposite fadeComposite = AlphaComposite
			.getInstance(AlphaComposite.SRC_OVER, 0.7f);

	/**
	 * Normalized x coordinates of 13 joints, paired index by index with manYOffsets;
	 * drawRunningMan scales both by one factor, so the two arrays must stay the same length and
	 * every index named in its barCrossing and barEndpoint calls must exist.
	 */
	private static final float[] manXOffsets = { 0.5f, 0.5f, 0.5f, 0.68f,
			0.84f, 0.32f, 0.17f, 0.77f, 0.88f, 0.97f, 0.38f, 0.17f, 0.17f };

	/**
	 * Normalized y coordinates for the same joints; drawRunningMan maps the span from entry 0 to
	 * entry 12 onto the available height, so those two values set the vertical extent.
	 */
	private static final float[] manYOffsets = { 0.27f, 0.38f, 0.67f, 0.44f,
			0.4f, 0.38f, 0.53f, 0.76f, 0.96f, 0.96f, 0.87f, 0.91f, 1.0f };

	/**
	 * Five entries filled by the static initializer; they are read as the InternalError message in
	 * appendPath, as font family names and as text to measure or draw.
	 */
	private static final String[] stringTable;

	/**
	 * Copies each segment of iter onto path in order. With connectLastEndpoint set, the first
	 * MOVETO becomes a LINETO, so the appended outline continues from path's current point as one
	 * subpath; the flag is cleared after that first segment, so later MOVETOs still start new
	 * subpaths. path must already have a current point when the flag is set, or GeneralPath.lineTo
	 * throws IllegalPathStateException. drawBug uses this to join two half-circle arcs into one
	 * fillable shape.
	 */
	public static void appendPath(GeneralPath path, PathIterator iter,
			boolean connectLastEndpoint) {
		// currentSegment writes up to three coordinate pairs; six floats cover the largest case,
		// SEG_CUBICTO.
		float[] coords = new float[6];
		while (!iter.isDone()) {
			switch (iter.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO:
				if (connectLastEndpoint)
					path.lineTo(coords[0], coords[1]);
				else
					path.moveTo(coords[0], coords[1]);
				break;
			case PathIterator.SEG_LINETO:
				path.lineTo(coords[0], coords[1]);
				break;
			case PathIterator.SEG_QUADTO:
				path.quadTo(coords[0], coords[1], coords[2], coords[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				path.curveTo(coords[0], coords[1], coords[2], coords[3],
						coords[4], coords[5]);
				break;
			case PathIterator.SEG_CLOSE:
				path.closePath();
				break;
			default:
				// PathIterator defines only the five segment types above, so any other code stops
				// with an error that carries the first table entry as its message.
				throw new InternalError(stringTable[0]);
			}
			connectLastEndpoint = false;
			iter.next();
		}
	}

	/**
	 * Finds where the edges of two bars, each barWidth wide, meet at vertex b1, one bar running
	 * toward b2 and one toward p. bx,by adds each edge vector scaled by the other's length, so
	 * both count as unit directions and the sum points along the bisector of their angle theta;
	 * the corner lies on it at (barWidth/2)/sin(theta/2). outerCrossing takes the opposite side.
	 * Example: b1 at the origin, b2 at (1,0), p at (0,1), barWidth 2: theta is 90 degrees, the
	 * scale is about 1.414, and the result is (1,1).
	 */
	public static Point2D.Float barCrossing(float[] px, float[] py, int b1,
			int b2, int p, float barWidth, boolean outerCrossing) {
		float x21 = px[b2] - px[b1];
		float y21 = py[b2] - py[b1];
		float xp1 = px[p] - px[b1];
		float yp1 = py[p] - py[b1];
		float dot = x21 * xp1 + y21 * yp1;
		float l21 = (float) Math.sqrt(x21 * x21 + y21 * y21);
		float lp1 = (float) Math.sqrt(xp1 * xp1 + yp1 * yp1);
		// theta is the angle at b1. If the two rays coincide, theta is 0 and the sine below is 0.
		// If they point in opposite directions, the bisector vector has length 0. Either way the
		// result is not finite, so the three points must form a real bend.
		float theta = (float) Math.acos((dot / l21) / lp1);
		float bx = l21 * xp1 + lp1 * x21;
		float by = l21 * yp1 + lp1 * y21;
		if (outerCrossing) {
			bx = -bx;
			by = -by;
		}
		float bl = (float) Math.sqrt(bx * bx + by * by);
		float scale = (barWidth / 2) / (float) Math.sin(theta / 2);
		return new Point2D.Float(px[b1] + ((bx * scale) / bl), py[b1]
				+ ((by * scale) / bl));
	}

	/**
	 * Returns one corner of the square end cap of a bar barWidth wide running from e1 to e2. The
	 * corner is e2 moved half a width further along the bar and half a width sideways. With unit
	 * direction (ux,uy) and h = barWidth/2, rightEndpoint gives e2 + h*(ux-uy, uy+ux), and
	 * otherwise e2 + h*(ux+uy, uy-ux). Example: e2 at (10,10), direction +x, barWidth 2: (11,11)
	 * for the right corner and (11,9) for the other. e1 and e2 must differ, or dl is 0.
	 */
	public static Point2D.Float barEndpoint(float[] px, float[] py, int e1,
			int e2, float barWidth, boolean rightEndpoint) {
		float dx = px[e2] - px[e1];
		float dy = py[e2] - py[e1];
		float dl = (float) Math.sqrt(dx * dx + dy * dy);

		float px1 = px[e2] + (dx * barWidth / 2 / dl)
				+ (dy * barWidth / 2 / dl * (rightEndpoint ? -1 : 1));
		float py1 = py[e2] + (dy * barWidth / 2 / dl);
		int yMult = rightEndpoint ? 1 : -1;
		return (new Point2D.Float(px1, py1 + ((dx * barWidth / 2 / dl) * yMult)));

	}

	/**
	 * Fills a seven-point block arrow inside a chSize square at x,y, then outlines it. Shaft
	 * length, shaft thickness and head size all come from chSize and the two ratios;
	 * getArrowLength repeats the first sizing steps.
	 */
	public static void drawArrow(Graphics2D g, int x, int y, int chSize,
			int thickness, Paint fillPaint, boolean isVertical,
			boolean flipDirection, float rectLenRatio, float rectWidthRatio,
			boolean fillGaps) {
		int lineWidth = getLineWidth(thickness);
		BasicStroke arrowStroke = new BasicStroke(lineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);

		// The int cast applies to chSize*rectLenRatio - lineWidth before the halving, so the
		// fraction is dropped first. Example: lineWidth 2, chSize 38, rectLenRatio 1 and
		// rectWidthRatio 0.5 give arrowRectWidth 18 (half the head's height) and arrowRectHeight 9
		// (the shaft length).
		int arrowRectWidth = (int) (chSize * rectLenRatio - lineWidth) / 2;
		int arrowRectHeight = Math.round(rectWidthRatio * arrowRectWidth);

		// With fillGaps the shape grows by two line widths in each direction; the outline drawn
		// later with the Clear composite then erases a band along its edge instead of painting
		// one.
		if (fillGaps) {
			arrowRectWidth += lineWidth * 2;
			arrowRectHeight += lineWidth * 2;
		}
		// Keeps the head and shortens the shaft so that head, shaft and stroke fit inside chSize.
		if (arrowRectWidth + arrowRectHeight + lineWidth > chSize)
			arrowRectHeight = chSize - lineWidth - arrowRectWidth;
		// Centers the arrow horizontally; in the example 18 + 9 + 2 = 29, so arrowRectX is (38 -
		// 29) / 2 = 4.
		int arrowRectX = (chSize - (arrowRectWidth + arrowRectHeight + lineWidth)) / 2;
		float halfLineWidth = lineWidth / 2f;
		float[] px = new float[7];
		float[] py = new float[7];
		// Layout before any swap or flip, pointing right: points 0-1 are the shaft's back edge,
		// 2-3 and 5-6 the head's shoulders, 4 the tip. The example gives x values 5, 5, 14, 14,
		// 32, 14, 14.
		px[0] = arrowRectX + halfLineWidth;
		px[1] = px[0];
		px[2] = px[0] + arrowRectHeight;
		px[3] = px[2];
		px[4] = px[2] + arrowRectWidth;
		px[5] = px[2];
		px[6] = px[2];
		// Each head shoulder sticks out endHeight beyond the shaft, about 4/7 of arrowRectWidth
		// (4/6 with fillGaps), rounded; the example gives (72 + 3) / 7 = 10.
		int endHeight = fillGaps ? (arrowRectWidth * 4 + 3) / 6 : (arrowRectWidth * 4 + 3) / 7;
		// Vertical center, nudged half a pixel for odd line widths. The example ends as the
		// polygon (5,11) (5,27) (14,27) (14,37) (32,19) (14,1) (14,11): tip at y 19, head corners
		// at 37 and 1, shaft edges at 27 and 11.
		py[4] = chSize / 2 + (lineWidth & 1) / 2f;
		py[3] = py[4] + arrowRectWidth;
		py[5] = py[4] - arrowRectWidth;
		py[2] = py[3] - endHeight;
		py[1] = py[2];
		py[6] = py[5] + endHeight;
		py[0] = py[6];
		GeneralPath path = new GeneralPath();
		// Swapping the arrays transposes the arrow so that it points down; flipDirection then
		// mirrors the axis it points along, turning right into left or down into up.
		if (isVertical) {
			float[] tmp = px;
			px = py;
			py = tmp;
		}
		if (flipDirection)
			for (int i = 0; i < px.length; i++) {
				if (isVertical)
					py[i] = chSize - py[i];
				else
					px[i] = chSize - px[i];
			}
		path.moveTo(x + px[0], y + py[0]);
		for (int i = 1; i < px.length; i++)
			path.lineTo(x + px[i], y + py[i]);

		g.setPaint(fillPaint);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// fill closes the open path on its own. The path is closed only afterwards, for the
		// stroke, which would otherwise leave the last edge undrawn.
		g.fill(path);
		path.closePath();

		Composite oldComposite = null;
		// Under the Clear composite the outline sets the pixels it covers to transparent rather
		// than black.
		if (fillGaps) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}
		g.setColor(getBlackColor());
		g.setStroke(arrowStroke);
		g.draw(path);

		if (fillGaps)
			g.setComposite(oldComposite);
	}

	/**
	 * Draws a left-right symmetric glyph. The loop runs with i = 1 and then i = -1, and every x
	 * offset is multiplied by i, so the second pass mirrors the first around midPoint. Each pass
	 * strokes three polylines and a curve, fills a side panel with an optional highlight and a
	 * round dot, fills and outlines half the central body, and, when not holding and neck exceeds
	 * 8, adds an ellipse and a two-arc badge. isSelected and isHolding switch colors and extras.
	 * Edges below 3 draw nothing.
	 */
	public static void drawBug(Graphics2D g, int x, int y, int width,
			int height, int thickness, Paint bodyPaint, Color darkGreen,
			Color lightGreen, Color oliveGreen, boolean isHolding,
			boolean isSelected) {

		int edgeSize = Math.min(width, height);
		if (edgeSize < 3)
			return;
		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;
		int i;
		// headY is edgeSize/6 rounded. Example with edgeSize 60 and lineWidth 2: headY 10, bodyY
		// 48, neck (192 + 4) / 9 * 2 = 42 (always even), upperArm 6, lowerArm 8, hand 2, feeler 4.
		int headY = (edgeSize + 3) / 6;
		int bodyY = edgeSize - headY - lineWidth;
		int neck = (bodyY * 4 + 4) / 9 * 2;
		int upperArm = (neck + 3) / 7;
		int lowerArm = (neck + 2) / 5;
		int hand = (neck + 10) / 20;
		int feeler = hand * 2;
		// Shrinks neck, keeping it even, when the widest row would overflow; in the example 42 + 8
		// + 12 + 2 = 64 > 60, so neck becomes (60 - 8 - 12 - 2) / 2 * 2 = 38.
		if (neck + hand * 4 + upperArm * 2 + lineWidth > edgeSize) {
			neck = (edgeSize - hand * 4 - upperArm * 2 - lineWidth) / 2 * 2;
		}
		int feelerTip = feeler;
		// feelerTip shrinks the same way; with neck 38 the check 38 + 8 + 8 + 2 = 56 passes and
		// feelerTip stays 4.
		if (neck + feeler * 2 + feelerTip * 2 + lineWidth > edgeSize) {
			feelerTip = (edgeSize - neck - feeler * 2 - lineWidth) / 2;
		}

		// shoulderY is about a quarter of bodyY (12 in the example) and footY the rest (36).
		int shoulderY = (bodyY * 4 + 8) / 16;
		int footY = bodyY - shoulderY;
		// bodyTop centers the drawing vertically; midPoint is the horizontal center, moved by half
		// a line width like the other stroke positions.
		int bodyTop = y + (height - (bodyY + headY + lineWidth)) / 2;
		float midPoint = (float) x + (width - lineWidth) / 2 + halfLineWidth;

		for (i = 1; i >= -1; i -= 2) {
			// Five body points from the bottom center (0) up one side to the point footY above it
			// (4); each x offset is a rounded fraction of neck, for example neck*19/40 for point
			// 1.
			float[] limbX = new float[5];
			float[] limbY = new float[5];
			limbX[0] = midPoint;
			limbY[0] = bodyTop + edgeSize - halfLineWidth;
			limbX[1] = limbX[0] - (float) ((neck * 19 + 10) / 40) * i;
			limbY[1] = limbY[0] - ((neck * 3 + 4) / 8);
			limbX[2] = limbX[0] - (float) (neck / 2) * i;
			limbY[2] = limbY[0] - ((footY * 3 + 2) / 4);
			limbX[3] = limbX[0] - (float) ((neck * 6 + 9) / 18) * i;
			limbY[3] = limbY[0] - footY - ((shoulderY + 2) / 4);
			limbX[4] = limbX[0];
			limbY[4] = limbY[0] - footY;

			g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_ROUND));
			GeneralPath t = new GeneralPath();
			float feelerX = limbX[1];
			float feelerY = limbY[1];
			// Moves the first polyline up when its lowest point, feeler + lowerArm + feelerTip
			// below its start, would fall past the box bottom.
			if (feelerY + feeler + feelerTip + lowerArm + halfLineWidth > bodyTop
					+ edgeSize)
				feelerY = bodyTop + edgeSize
						- (feeler + feelerTip + lowerArm + halfLineWidth);
			t.moveTo(feelerX, feelerY);
			feelerX = feelerX - feeler * i;
			feelerY = feelerY + feeler;
			t.lineTo(feelerX, feelerY);
			feelerY = feelerY + lowerArm;
			t.lineTo(feelerX, feelerY);
			t.lineTo(feelerX - feelerTip * i, feelerY + feelerTip);
			g.setColor(darkGreen);
			g.draw(t);
			t = new GeneralPath();
			feelerX = limbX[2];
			feelerY = limbY[2];
			t.moveTo(feelerX, feelerY);
			feelerX = feelerX - hand * i;
			t.lineTo(feelerX, feelerY);
			feelerX = feelerX - upperArm * i;
			feelerY = feelerY + upperArm;
			t.lineTo(feelerX, feelerY);
			t.lineTo(feelerX - hand * i, feelerY);
			g.draw(t);

			t = new GeneralPath();
			feelerX = limbX[3];
			feelerY = limbY[3] + lineWidth;
			t.moveTo(feelerX, feelerY);
			feelerX = feelerX - lowerArm * i;
			t.lineTo(feelerX, feelerY);
			feelerX = feelerX - upperArm * i;
			feelerY = feelerY - upperArm;
			t.lineTo(feelerX, feelerY);
			t.lineTo(feelerX - hand * i, feelerY);
			g.draw(t);

			// highlightLength is a third of the horizontal distance from point 3 to point 4,
			// rounded up; endfoot sits that far inward from point 3 and a fifth of shoulderY below
			// the top of the side panel.
			int highlightLength = (Math.abs((int) (limbX[4] - limbX[3])) + 1) / 3;

			float endfootX = limbX[3] + (float) highlightLength * i;
			float endfootY = limbY[4] - shoulderY + (shoulderY + 2) / 5;

			t = new GeneralPath();
			float x2 = midPoint - ((int) ((midPoint - endfootX) / 2));
			// Snaps y2 to a whole pixel plus half a line width, the same offset the other stroke
			// positions use.
			float y2 = (int) (endfootY - halfLineWidth + .5) + halfLineWidth;
			t.moveTo(x2, y2);
			t.quadTo(x2, y2 - headY, x2 - headY * i, y2 - headY);
			g.setColor(isHolding ? darkGreen : new Color(140, 120, 85));
			g.draw(t);

			// The side panel runs from point 3 to point 4, up shoulderY, and across to endfoot.
			GeneralPath foot = new GeneralPath();
			foot.moveTo(limbX[3], limbY[3]);
			foot.lineTo(limbX[4], limbY[4]);
			foot.lineTo(limbX[4], limbY[4] - shoulderY);
			foot.lineTo(endfootX, endfootY);
			g.setColor(isSelected ? darkGreen : lightGreen);
			g.fill(foot);

			if (!isHolding) {
				t = new GeneralPath();
				// The highlight is a parallelogram between the inner thirds of the panel's
				// diagonal, pushed 70% of the way toward midPoint.
				float hiX = Math.abs(endfootX - limbX[3]) / 3f * i;
				float hiY = Math.abs(endfootY - limbY[3]) / 3f;
				t.moveTo(limbX[3] + hiX, limbY[3] - hiY);
				t.lineTo(endfootX - hiX, endfootY + hiY);
				float behindX = Math.abs(midPoint - (endfootX - hiX)) * i * 0.7f;
				t.lineTo(endfootX - hiX + behindX, endfootY + hiY);
				t.lineTo(limbX[3] + hiX + behindX, limbY[3] - hiY);
				g.setColor(isSelected ? lightGreen : oliveGreen);
				g.fill(t);
				t.closePath();
				g.draw(t);
			}

			foot.closePath();
			g.setColor(isSelected ? darkGreen : lightGreen);
			g.draw(foot);

			// A circle of radius lineWidth at endfoot. The same Arc2D object serves later as the
			// template for the badge arcs, so its fields are overwritten after this fill.
			Arc2D.Float eye = new Arc2D.Float(endfootX - lineWidth, endfootY
					- lineWidth, lineWidth * 2f, lineWidth * 2f,
					0, 360, Arc2D.OPEN);
			g.setColor(isSelected ? darkGreen : new Color(50, 50, 50));
			g.fill(eye);

			// Half of the body: quadratic curves through points 0 to 3 and a line to 4. Closing it
			// adds the central seam from 4 back to 0.
			t = new GeneralPath();
			t.moveTo(limbX[0], limbY[0]);
			t.quadTo(
					limbX[1] + (limbX[0] - limbX[1]) * 0.2f,
					limbY[0], limbX[1], limbY[1]);
			t.quadTo(limbX[2], (limbY[1] + limbY[2]) / 2f, limbX[2], limbY[2]);
			t.quadTo(limbX[2] + (limbX[3] - limbX[2]) / 4f, limbY[3]
					- (((limbY[3] - limbY[2]) / 4f)), limbX[3], limbY[3]);
			t.lineTo(limbX[4], limbY[4]);
			g.setPaint(bodyPaint);
			g.fill(t);

			// When selected, the outline keeps bodyPaint, the paint just used for the fill,
			// instead of black.
			if (!isSelected)
				g.setColor(getBlackColor());
			t.closePath();
			g.draw(t);

            // Redraws the central seam in lightGreen over the closed outline.
            if (!isHolding && isSelected) {
                t.reset();
                t.moveTo(limbX[0], limbY[0]);
                t.lineTo(limbX[4], limbY[4]);
                g.setColor(lightGreen);
                g.draw(t);
            }

			if (!isHolding) {
			    if (neck > 8) {
    				g.setColor(lightGreen);
    				// patchX sizes the ellipse from neck; with neck 38 and lineWidth 2 it is ((19
    				// - 2) * 4 + 6) / 9 = 8, centered 9 pixels from midPoint.
    				int patchX = ((neck / 2 - lineWidth) * 4 + 6) / 9;
    				float patchCenterX = midPoint - (float) (patchX + lineWidth / 2) * i;
    				float patchY = (float) Math.floor(limbY[2]);
    				g.fill(new Ellipse2D.Float(patchCenterX - (patchX / 2f), patchY
    						- (patchX / 2f), patchX, (patchX * 5 + 2) / 4f));
    				float patchW = patchX * 2 / 3f;
    				float patchH = patchW / 2f;
    				float horizontalOffset = (patchW * 3f / 2f) * i;
    				float arcOffset = patchH * i;

    				float leftX = limbX[1] + horizontalOffset;
    				float rightX = leftX + arcOffset;

    				// Turns the arc into a half circle of radius patchH near point 1; the second
    				// half circle starts at a mirrored angle, and appendPath joins the two with a
    				// straight segment.
    				eye.x = leftX - patchH;
    				eye.y = limbY[1] - patchH;
    				eye.width = patchH * 2f;
    				eye.height = patchH * 2f;
    				eye.start = 45 * i;
    				eye.extent = 180;
    				PathIterator leftIter = eye.getPathIterator(null);

    				GeneralPath badgePath = new GeneralPath();
    				Drawing.appendPath(badgePath, leftIter, false);

    				eye.x = rightX - patchH;
    				eye.y = limbY[1];
    				eye.start = 225 * i;
    				eye.extent = 180;

    				Drawing.appendPath(badgePath, eye.getPathIterator(null), true);
    				g.fill(badgePath);
			    }
			}
		}
	}

	/**
	 * Fills a six-point check mark centered in the smaller side of the box and outlines it when
	 * borderPaint is not null. Without a border the arms are thicker, about a fifth of innerSize
	 * instead of a sixth. Example: size 30, lineWidth 1, bordered: innerSize 29, thick_20 (29 + 3)
	 * / 6 = 5, ykx 435 / 24 = 18, xlengthThick 11, yLength 7.
	 */
	public static void drawCheck(Graphics2D g, int x1, int y1, int width,
			int height, int thickness, Paint fillPaint, Paint borderPaint) {
		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;
		BasicStroke stroke = new BasicStroke(lineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
		int size = Math.min(width, height);
		int innerSize = size - lineWidth;
		boolean omitBorder = borderPaint == null;
		int thick_20 = (innerSize + (omitBorder ? 2 : 3)) / (omitBorder ? 5 : 6);
		int ykx = (innerSize * 15) / 24;
		int xlengthThick = innerSize - ykx;
		int yLength = size - ykx - thick_20;
		float[] px = new float[6];
		float[] py = new float[6];
		px[0] = (float) x1 + (width - size) / 2 + halfLineWidth;
		px[1] = px[0] + xlengthThick;
		px[4] = px[1];
		px[3] = px[0] + innerSize - thick_20;
		px[2] = px[0] + innerSize;
		px[5] = px[0] + thick_20;
		// py[1] is the lowest point of the mark, the vertex of the V, placed half of yLength above
		// the box bottom; the other y values are measured from it.
		py[1] = (float) y1 + (height - size) / 2 + size - (yLength / 2) - halfLineWidth;
		py[0] = py[1] - xlengthThick;
		py[5] = py[0] - thick_20;
		py[4] = py[5] + xlengthThick - thick_20;
		py[2] = py[1] - ykx;
		py[3] = py[2] - thick_20;
		GeneralPath path = new GeneralPath();
		path.moveTo(px[0], py[0]);
		for (int i = 1; i < 6; i++)
			path.lineTo(px[i], py[i]);
		g.setPaint(fillPaint);
		g.fill(path);
		// With no borderPaint the method returns right after the fill, leaving g's stroke
		// unchanged.
		if (borderPaint == null)
			return;
		path.closePath();
		g.setStroke(stroke);
		g.setPaint(borderPaint);
		g.draw(path);
	}

	/**
	 * Fills a 12-point plus sign in a cSize square, with arms about a third of cSize wide scaled
	 * by dim, then outlines it, erasing with fillGap as drawArrow does. Example: cSize 30,
	 * lineWidth 1, dim 1: outline 29, and cWidth is (int)(30 * .3333) = 9 because 9.999 truncates,
	 * so the vertical arm's edges sit at 9.5 and 20.5 from x.
	 */
	public static void drawCross(Graphics2D g, int x, int y, int cSize,
			int thickness, Paint fillPaint, float dim, boolean fillGap) {
		int lineWidth = getLineWidth(thickness);
		BasicStroke crossStroke = new BasicStroke(lineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);

		int outline = cSize - lineWidth;
		int cWidth = (int) (cSize * .3333 * dim);

		float x1 = lineWidth / 2f;
		float[] px = new float[12];
		float[] py = new float[12];
		// Points run clockwise on screen from the top-left of the horizontal arm; the chained
		// assignments give corners that share a coordinate the same value, for example points 0
		// and 11 on the left edge.
		px[11] = px[0] = x1;
		float x2 = px[0] + cWidth;
		px[10] = px[9] = px[2] = px[1] = x2;
		px[5] = px[6] = px[0] + outline;
		float x3 = px[5] - cWidth;
		px[8] = px[7] = px[4] = px[3] = x3;
		float y1 = lineWidth / 2f;
		py[3] = py[2] = y1;
		float y2 = py[2] + cWidth;
		py[5] = py[4] = py[1] = py[0] = y2;
		py[8] = py[9] = py[2] + outline;
		float y3 = py[8] - cWidth;
		py[11] = py[10] = py[7] = py[6] = y3;

		GeneralPath path = new GeneralPath();
		path.moveTo(x + px[0], y + py[0]);
		for (int i = 1; i < px.length; i++)
			path.lineTo(x + px[i], y + py[i]);

		g.setPaint(fillPaint);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		path.closePath();

		g.setColor(getBlackColor());
		Composite oldComposite = null;
		if (fillGap) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}
		g.setStroke(crossStroke);
		g.draw(path);

		if (fillGap)
			g.setComposite(oldComposite);
	}

	/**
	 * Variant of drawArrow with a bent shaft. The 11-point outline puts an edgeHeight section
	 * before the head, and reaches points 3 and 10 by quadratic curves. isVertical transposes,
	 * isAcw mirrors the axis the arrow points along, and useWideDown mirrors the other axis, so
	 * together they give both pointing directions and both bend sides. isFullCurve enlarges the
	 * shape and strokes with the Clear composite.
	 */
	public static void drawCurvedArrow(Graphics2D g, int x, int y, int cSize,
			int thickness, Paint fillPaint, boolean isVertical, boolean isAcw,
			boolean useWideDown, float rectLenRatio, float rectWidthRatio,
			float curveRatio, boolean isFullCurve) {

		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;
		BasicStroke arrowStroke = new BasicStroke(lineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);

		int arrowRectWidth = (int) (cSize * rectLenRatio - lineWidth) / 2;
		int arrowRectHeight = Math.round(rectWidthRatio * arrowRectWidth);

		if (isFullCurve) {
			arrowRectWidth += lineWidth * 2;
			arrowRectHeight += lineWidth * 2;
		}

		// shortEndHeight sets the tail length from curveRatio; longEndHeight matches drawArrow's
		// shoulder size; edgeHeight is the head height 2*arrowRectWidth minus both shoulders,
		// which is the shaft thickness.
		int shortEndHeight = Math.round(curveRatio * arrowRectWidth);
		int longEndHeight = isFullCurve ? (arrowRectWidth * 4 + 3) / 6
				: (arrowRectWidth * 4 + 3) / 7;
		int edgeHeight = arrowRectWidth * 2 - longEndHeight - longEndHeight;
		if (arrowRectWidth + arrowRectHeight + edgeHeight + lineWidth > cSize)
			arrowRectHeight = cSize - arrowRectWidth - edgeHeight - lineWidth;
		int arrowRectX = (cSize - (arrowRectWidth + arrowRectHeight
				+ edgeHeight + lineWidth)) / 2;

		int totalHeight = shortEndHeight + edgeHeight + longEndHeight + lineWidth;
		// When the vertical extent would exceed cSize, only the tail is shortened to fit.
		if (totalHeight > cSize) {
			totalHeight = cSize;
			shortEndHeight = totalHeight - edgeHeight - longEndHeight
					- lineWidth;
		}
		// arrowCenterY is the tip's y: the block is centered vertically, and the tip lies
		// arrowRectWidth below its top.
		float arrowCenterY = (float) ((cSize - totalHeight) / 2) + arrowRectWidth
				+ halfLineWidth;

		float[] px = new float[11];
		float[] py = new float[11];

		px[0] = arrowRectX + halfLineWidth;
		px[1] = px[0] + edgeHeight;
		px[2] = px[1];
		px[3] = px[2] + lineWidth;
		px[4] = px[2] + arrowRectHeight;
		px[5] = px[4];
		px[6] = px[5] + arrowRectWidth;
		px[7] = px[5];
		px[8] = px[4];
		px[9] = px[3];
		px[10] = px[0];

		py[6] = arrowCenterY;
		py[5] = py[6] + arrowRectWidth;
		py[7] = py[6] - arrowRectWidth;
		py[4] = py[5] - longEndHeight;
		py[3] = py[4];
		py[8] = py[7] + longEndHeight;
		py[9] = py[8];
		py[2] = py[3] + lineWidth;
		py[1] = py[4] + shortEndHeight;
		py[0] = py[1];
		py[10] = py[0] - shortEndHeight;

		GeneralPath path = new GeneralPath();

		if (isVertical) {
			float[] tmp = px;
			px = py;
			py = tmp;
		}

		if (isAcw) {
			for (int i = 0; i < px.length; i++) {
				if (isVertical)
					py[i] = cSize - py[i];
				else
					px[i] = cSize - px[i];
			}
		}

		if (useWideDown) {
			for (int i = 0; i < px.length; i++) {
				if (isVertical)
					px[i] = cSize - px[i];
				else
					py[i] = cSize - py[i];
			}
		}

		path.moveTo(x + px[0], y + py[0]);
		for (int i = 1; i < px.length; i++) {
			if (i != 10 && i != 3)
				path.lineTo(x + px[i], y + py[i]);
			else {
				// The control point takes the previous point's x and this point's y, or the
				// reverse; point 10 uses the first form when not vertical and point 3 the second,
				// and transposing swaps the roles, which the comparison isVertical == (i == 10)
				// expresses.
				boolean horizontalLine = isVertical == (i == 10);
				path.quadTo(
						x + (horizontalLine ? px[i - 1] : px[i]),
						y + (horizontalLine ? py[i] : py[i - 1]), x + px[i],
						y + py[i]);
			}
		}
		g.setPaint(fillPaint);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		path.closePath();

		Composite oldComposite = null;
		if (isFullCurve) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.setColor(getBlackColor());
		g.setStroke(arrowStroke);
		g.draw(path);

		if (isFullCurve)
			g.setComposite(oldComposite);
	}

	/**
	 * Draws a square icon width wide with its bottom-left corner cut off by gap: a filled body, a
	 * label hanging from the top edge, a lower box holding a second, narrower box, then the body
	 * outline and a slot rectangle. isMarked strokes the label and body in their fill paints
	 * instead of black. Widths below 4 draw nothing. Example width 28: gap (28 + 7) / 14 = 2, side
	 * (1036 + 35) / 70 = 15.
	 */
	public static void drawFloppy(Graphics2D g, int baseX, int baseY,
			int width, int thickness, Paint diskPaint, Paint holePaint,
			Paint labelPaint, boolean isMarked) {
		if (width < 4)
			return;
		int gap = (width + 7) / 14;
		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;
		float[] px = new float[5];
		float[] py = new float[5];

		px[0] = baseX + halfLineWidth;
		py[0] = baseY + halfLineWidth;
		px[1] = px[0] + width - lineWidth;
		py[1] = py[0];
		px[2] = px[1];
		py[2] = py[0] + width - lineWidth;
		px[3] = px[0] + gap;
		py[3] = py[2];
		px[4] = px[0];
		py[4] = py[3] - gap;

		GeneralPath path = new GeneralPath();

		path.moveTo(px[0], py[0]);
		for (int i = 1; i < px.length; i++)
			path.lineTo(px[i], py[i]);
		g.setPaint(diskPaint);
		g.fill(path);

		float[] lx = new float[6];
		float[] ly = new float[6];
		// border is about a ninth of width but never less than two line widths.
		int border = Math.max((width + 4) / 9, lineWidth * 2);
		int side = (width * 37 + 35) / 70;

		// Upper label: six points spanning the body width minus border on each side, from the top
		// edge down by side, with both lower corners cut by gap.
		lx[0] = px[0] + border;
		ly[0] = py[0];
		lx[1] = px[1] - border;
		ly[1] = ly[0];
		lx[2] = lx[1];
		ly[2] = ly[1] + side - gap;
		lx[3] = lx[2] - gap;
		ly[3] = ly[2] + gap;
		lx[4] = lx[0] + gap;
		ly[4] = ly[3];
		lx[5] = lx[0];
		ly[5] = ly[2];

		GeneralPath label = new GeneralPath();
		label.moveTo(lx[0], ly[0]);
		for (int i = 1; i < lx.length; i++)
			label.lineTo(lx[i], ly[i]);
		g.setPaint(labelPaint);
		g.fill(label);

		label.closePath();
		g.setPaint(isMarked ? labelPaint : getBlackColor());
		BasicStroke stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND);
		g.setStroke(stroke);
		g.draw(label);

		// boxHeight is about 2/7 of width, capped by the room below the label minus four line
		// widths.
		int boxHeight = Math.min((width * 2 + 3) / 7, width - side - lineWidth
				* 4);
		lx[0] = lx[0] + border;
		ly[0] = py[3];
		lx[1] = lx[0];
		ly[1] = ly[0] - boxHeight + gap;
		lx[2] = lx[1] + gap;
		ly[2] = ly[1] - gap;
		lx[3] = px[2] - border - gap;
		ly[3] = ly[2];
		lx[4] = lx[3] + gap;
		ly[4] = ly[3] + gap;
		lx[5] = lx[4];
		ly[5] = ly[0];

		GeneralPath bigLabel = new GeneralPath();
		bigLabel.moveTo(lx[0], ly[0]);
		for (int i = 1; i < lx.length; i++)
			bigLabel.lineTo(lx[i], ly[i]);
		g.setPaint(holePaint);
		g.fill(bigLabel);

		bigLabel.closePath();
		g.draw(bigLabel);

		// Pulls the right edge of the same box in by (3*border + 1)/2, for example 5 when border
		// is 3, to form the inner box drawn over the first.
		lx[3] -= (border * 3 + 1) / 2f;
		lx[4] -= (border * 3 + 1) / 2f;
		lx[5] -= (border * 3 + 1) / 2f;
		bigLabel = new GeneralPath();
		bigLabel.moveTo(lx[0], ly[0]);
		for (int i = 1; i < lx.length; i++)
			bigLabel.lineTo(lx[i], ly[i]);
		g.setPaint(labelPaint);
		g.fill(bigLabel);

		bigLabel.closePath();
		g.draw(bigLabel);

		// The body outline is drawn last, over the label and box edges.
		path.closePath();
		g.setPaint(isMarked ? diskPaint : getBlackColor());
		g.setStroke(stroke);
		g.draw(path);
		g.setPaint(holePaint);
		// Slot rectangle in the lower box, one border wide, placed to the right of the inner box's
		// left edge.
		g.fillRect(baseX + border * 2 + gap,
				baseY + width - boxHeight - lineWidth + gap, border,
				boxHeight - gap - lineWidth);
	}

	/**
	 * Draws an eight-point back outline whose top has a raised step at the left (before
	 * mirroring), then a front outline over it, and returns the interior rectangle of the back
	 * shape, computed before any drawing, for callers such as drawTextFolder. When closed, the
	 * front is shifted, filled with overlayPaint, edged in dark gray and partly retraced in black.
	 * isAcw mirrors horizontally; fillGaps enlarges the shape and strokes with the Clear
	 * composite.
	 */
	public static Rectangle drawFolder(Graphics2D g, int x, int y,
			int folderSize, int thickness, Paint fillPaint, Paint overlayPaint,
			boolean isClosed, boolean isAcw, boolean fillGaps) {

		int lineWidth = getLineWidth(thickness);
		boolean contents = !isClosed;
		// overlayX changes the width and overlayY moves the left edge: fillGaps adds two line
		// widths of width and moves left by one; a closed folder removes folderAdjust, about
		// folderSize/8, from the width and moves right by the same amount.
		int overlayX = (fillGaps ? lineWidth * 2 : 0);
		int overlayY = (fillGaps ? -lineWidth : 0);
		if (!contents) {
			int folderAdjust = Math.max(1, (folderSize + 4) / 8);
			overlayX -= folderAdjust;
			overlayY += folderAdjust;
		}

		int folderWidth = folderSize - lineWidth;
		folderWidth += overlayX;
		// Example: folderSize 36, lineWidth 1, open, no fillGaps: folderWidth 35, folderHeight 44
		// / 18 = 2, thickHeight 39 / 9 = 4, coverHeight 356 / 12 = 29, folderY 3.
		int folderHeight = Math.max(1, (folderWidth + (fillGaps ? 8 : 9))
				/ (fillGaps ? 16 : 18));
		int thickHeight = Math.max(1, (folderWidth + 4) / (fillGaps ? 8 : 9));
		int coverHeight = (folderWidth * 10 + 6) / 12;
		int folderY = (folderSize - coverHeight) / 2;
		float[] px = new float[8];
		float[] py = new float[8];

		float halfLineWidth = lineWidth / 2f;

		px[0] = overlayY + halfLineWidth;
		py[0] = folderY + coverHeight + halfLineWidth;
		px[1] = px[0] + folderWidth;
		py[1] = py[0];
		px[2] = px[1];
		py[2] = folderY + thickHeight + folderHeight + halfLineWidth;
		px[3] = px[2] - folderHeight;
		py[3] = py[2] - folderHeight;
		px[4] = px[0] + folderHeight + thickHeight * 3;
		py[4] = py[3];
		px[5] = px[4] - thickHeight;
		py[5] = py[4] - thickHeight;
		px[6] = px[0] + folderHeight;
		py[6] = py[5];
		px[7] = px[0];
		py[7] = py[6] + folderHeight;

		GeneralPath path = new GeneralPath();

		if (isAcw) {
			for (int i = 0; i < px.length; i++)
				px[i] = folderSize - px[i];
		}
		// The interior starts one line width inside the left edge and folderHeight plus a line
		// width below point 3. It is computed after mirroring, which is why Math.min and Math.abs
		// are used for isAcw.
		Rectangle fillArea = new Rectangle((int) (x + Math.min(px[0], px[1])
				+ lineWidth), (int) (y + py[3] + folderHeight + lineWidth),
				(int) (Math.abs(px[1] - px[0]) - lineWidth * 2),
				(int) (py[0] - py[3] - lineWidth - lineWidth - folderHeight));

		path.moveTo(x + px[0], y + py[0]);
		for (int i = 1; i < px.length; i++)
			path.lineTo(x + px[i], y + py[i]);

		g.setPaint(fillPaint);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		path.closePath();

		BasicStroke stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND);
		g.setColor(getBlackColor());

		Composite oldComposite = null;
		if (fillGaps) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.setStroke(stroke);
		g.draw(path);

		if (fillGaps)
			g.setComposite(oldComposite);

		// Reuses the arrays for the front outline: points 5 and 6 now lie folderHeight below point
		// 4.
		px[5] = px[4] + folderHeight * (isAcw ? 1 : -1);
		py[5] = py[4] + folderHeight;
		px[6] = px[0];
		py[6] = py[5];

		// For a closed folder, points 2 to 6 shift sideways by overlayY and down by about 4/3 of
		// it, and a point 7 is added folderHeight below point 6 while point 6 moves in by
		// folderHeight, which slants that corner.
		if (!contents) {
			int lipUpShift = (overlayY * 4 + 2) / 3;
			for (int i = 2; i < py.length - 1; i++) {
				px[i] -= overlayY * (isAcw ? -1 : 1);
				py[i] += lipUpShift;
			}
			px[7] = px[6];
			py[7] = py[6] + folderHeight;
			px[6] += folderHeight * (isAcw ? -1 : 1);
		}

		path.reset();
		path.moveTo(x + px[0], y + py[0]);
		// An open folder stops at point 6, so closePath joins 6 back to 0; a closed one includes
		// point 7.
		for (int i = 1; i < (contents ? px.length - 1 : px.length); i++)
			path.lineTo(x + px[i], y + py[i]);

		if (!contents) {
			g.setPaint(overlayPaint);
			g.fill(path);
		}

		path.closePath();

		if (fillGaps) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.setColor(contents ? getBlackColor() : getDarkGrayColor());
		g.setStroke(stroke);
		g.draw(path);

		// Retraces in black the right edge from point 2's height, the bottom, the slanted corner
		// and the top back to the left.
		if (!contents) {
			path.reset();
			path.moveTo(x + px[1], y + py[2]);
			path.lineTo(x + px[1], y + py[1]);
			path.lineTo(x + px[0], y + py[0]);
			path.lineTo(x + px[7], y + py[7]);
			path.lineTo(x + px[6], y + py[6]);
			path.lineTo(x + px[0], y + py[6]);
			g.setColor(getBlackColor());
			g.setStroke(stroke);
			g.draw(path);
		}

		if (fillGaps)
			g.setComposite(oldComposite);
		return fillArea;
	}

	/**
	 * Draws a 14-point container with rounded bottom corners and a narrower neck, fills it with
	 * lightPaint, refills the part below a level line with jarPaint, and adds a lid with clipped
	 * corners on top. With drawBorder the body is stroked after each fill in the paint just used;
	 * without it one black outline follows the fills. Sizes below 5 draw nothing. Example size 48:
	 * jarWidth 33, lidHeight 4, lowerJarHeight 7, taperHeight 5, radius 4, gap 1.
	 */
	public static void drawJar(Graphics2D g, int x, int y, int width,
			int height, int thickness, Paint jarPaint, Paint lightPaint,
			Paint labelPaint, float level, boolean drawBorder) {
		int size = Math.min(width, height);
		if (size < 5)
			return;
		y += (height - size) / 2;
		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;

		int jarWidth = (size * 11 + 8) / 16;
		int lidHeight = (size + 6) / 12;
		int jarHeight = size - lidHeight + lineWidth;
		int lowerJarHeight = (jarWidth + 2) / 5;
		int taperHeight = (jarWidth + 3) / 7;
		int radius = (lowerJarHeight + 1) / 2;
		int gap = (radius + 1) / 3;
		int jarX = x + (width - jarWidth) / 2;

		float[] px = new float[14];
		float[] py = new float[14];

		px[0] = jarX + jarWidth - halfLineWidth;
		py[0] = y + jarHeight - lowerJarHeight - halfLineWidth;
		px[1] = px[0] - lowerJarHeight;
		py[1] = py[0] + lowerJarHeight;
		px[2] = px[0] - jarWidth + lineWidth + lowerJarHeight;
		py[2] = py[1];
		px[3] = px[0] - jarWidth + lineWidth;
		py[3] = py[0];
		px[4] = px[3];
		py[4] = y + lidHeight + radius + lowerJarHeight + halfLineWidth;
		px[5] = px[4] + taperHeight - halfLineWidth;
		py[5] = py[4] - taperHeight;
		px[6] = px[5] + halfLineWidth;
		py[6] = py[5] - halfLineWidth;
		px[7] = px[6];
		py[7] = py[5] - radius + gap;
		px[8] = px[7] + gap;
		py[8] = py[7] - gap;
		px[9] = px[0] - taperHeight - gap;
		py[9] = py[8];
		px[10] = px[9] + gap;
		py[10] = py[7];
		px[11] = px[10];
		py[11] = py[6];
		px[12] = px[11] + halfLineWidth;
		py[12] = py[11] + halfLineWidth;
		px[13] = px[0];
		py[13] = py[4];

		GeneralPath path = new GeneralPath();

		path.moveTo(px[0], py[0]);
		// Quadratic segments round the bottom corners (points 1 and 3) and the two shoulders (5
		// and 13); each control point takes one coordinate from the previous point and one from
		// the target.
		for (int i = 1; i < px.length; i++)
			if (i == 1 || i == 5)
				path.quadTo(px[i - 1], py[i], px[i], py[i]);
			else if (i == 3 || i == 13)
				path.quadTo(px[i], py[i - 1], px[i], py[i]);
			else
				path.lineTo(px[i], py[i]);
		path.closePath();

		g.setPaint(lightPaint);
		g.fill(path);

		g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_MITER));

		if (drawBorder)
			g.draw(path);

		// The clip keeps everything below py[0] minus level times the span from point 6 down to
		// point 0, less a line width, rounded; level 1 reaches a line width below point 6, and
		// values at or below 0 skip the refill. clipRect intersects the current clip, which is
		// restored afterwards.
		if (level > 0) {
			Shape oldClip = g.getClip();
			g.clipRect(x, (int) (py[0] - ((py[0] - py[6] - lineWidth) * level) + .5),
					width, height);

			g.setPaint(jarPaint);
			g.fill(path);

			if (drawBorder)
				g.draw(path);
			g.setClip(oldClip);

		}

		if (!drawBorder) {
			path.closePath();
			g.setColor(getBlackColor());
			g.draw(path);
		}

		path = new GeneralPath();
		path.moveTo(px[8] - gap, py[8] - halfLineWidth);
		path.lineTo(px[8] - gap, py[8] - lidHeight + halfLineWidth);
		path.lineTo(px[8] - gap + halfLineWidth, py[8] - lidHeight);
		path.lineTo(px[9] + gap - halfLineWidth, py[9] - lidHeight);
		path.lineTo(px[9] + gap, py[9] - lidHeight + halfLineWidth);
		path.lineTo(px[9] + gap, py[9] - halfLineWidth);
		path.lineTo(px[9] + gap - halfLineWidth, py[9]);
		path.lineTo(px[8] - gap + halfLineWidth, py[8]);
		g.setPaint(labelPaint);
		g.fill(path);

		path.closePath();
		if (!drawBorder)
			g.setColor(getBlackColor());
		g.draw(path);
	}

	/**
	 * Single-color page: every bar uses textColor and no highlight box is drawn.
	 */
	public static Rectangle[] drawLinedPage(Graphics2D g, int x, int y, int w,
			int h, Paint fillPaint, boolean isAcw, Color textColor,
			int thickness, boolean isCurveMarking) {
		return drawLinedPage(g, x, y, w, h, fillPaint, isAcw,
				new Color[] { textColor }, thickness, false, isCurveMarking);
	}

	/**
	 * Lines use selColor, except the middle band, which is drawn in hidden2; hidden1 fills and
	 * hidden2 outlines the rounded box around that band. The main method takes the last two array
	 * entries as fill and stroke, so the order matters.
	 */
	public static Rectangle[] drawHiddenLinedPage(Graphics2D g, int x, int y,
			int w, int h, Paint fillPaint, Color hidden1, Color hidden2,
			boolean isAcw, Color selColor, int thickness, boolean isCurveMarking) {
		return drawLinedPage(g, x, y, w, h, fillPaint, isAcw, new Color[] {
				selColor, hidden1, hidden2 }, thickness, true, isCurveMarking);
	}

	/**
	 * Draws a page with drawPage and then a stack of horizontal bars inside the two rectangles it
	 * returns, with colors cycling through selLineColors. With isHidden the last two colors are
	 * reserved and a translucent rounded box outlines the middle bars. Returns drawPage's
	 * rectangles.
	 */
	public static Rectangle[] drawLinedPage(Graphics2D g, int x, int y, int w,
			int h, Paint fillPaint, boolean isAcw, Color[] selLineColors,
			int thickness, boolean isHidden, boolean isCurveMarking) {
		Rectangle[] bounds = drawPage(g, x, y, w, h, fillPaint, isAcw,
				thickness, isCurveMarking);

		int sepWidth = 6;
		int pageHeight = bounds[0].height;
		int lineHeight;
		// Short pages use bars 1 or 2 pixels tall and as many as fit, with at least 5 two-pixel
		// bars; taller ones always get 6 bars. Example: height 20 gives lineHeight 2 and (10 - 1)
		// / 2 = 4 bars, raised to 5; height 40 gives 6 bars of 40 / 13 = 3 pixels, gapSpace 22,
		// gapHeight 3.
		if (pageHeight < 26) {
			lineHeight = pageHeight < 17 ? 1 : 2;
			sepWidth = (pageHeight / lineHeight - 1) / 2;
			if (lineHeight == 2 && sepWidth < 5) {
				sepWidth = 5;
			}
		} else {
			lineHeight = pageHeight / (sepWidth * 2 + 1);
		}

		int gapSpace = pageHeight - sepWidth * lineHeight;
		int gapHeight = gapSpace / (sepWidth + 1);
		// yi starts one gap below the top plus half of what the integer division left over, which
		// centers the stack.
		int yi = bounds[0].y + (gapSpace - gapHeight * (sepWidth + 1)) / 2 + gapHeight;
		// selSep bars starting at index selMax form the highlighted band; with 6 bars selSep is 3
		// and selMax 2, so bars 2 to 4.
		int selSep = (sepWidth + 1) / 2;
		int selMax = (sepWidth - selSep + 1) / 2;

		int yh1 = 0;
		int yh2 = 0;
		Color selCol = null;
		Color selColStroke = null;
		int selColMax = selLineColors.length;
		if (isHidden) {
			selColMax -= 2;
			selCol = selLineColors[selLineColors.length - 2];
			selColStroke = selLineColors[selLineColors.length - 1];
		}
		for (int i = 0; i < sepWidth; i++) {
			if (!isHidden || i < selMax || i >= (selMax + selSep)) {
				g.setColor(selLineColors[i % selColMax]);
			}
			if (isHidden && i == selMax) {
				g.setColor(selColStroke);
				yh1 = yi;
			}
			// Bars starting below the second rectangle's top use its x and width, earlier ones the
			// first rectangle's, so bars beside the cut corner stay clear of it; each bar is inset
			// by gapHeight on both sides.
			g.fillRect(
					yi >= bounds[1].y + gapHeight ? bounds[1].x + gapHeight
							: bounds[0].x + gapHeight,
					yi,
					yi >= bounds[1].y + gapHeight ? bounds[1].width - gapHeight
							* 2 : bounds[0].width - gapHeight * 2, lineHeight);
			if (isHidden && i == (selMax + selSep - 1)) {
				yh2 = yi + lineHeight;
			}
			yi += lineHeight + gapHeight;
		}

		if (isHidden) {
			int yHighlightWidth = getLineWidth(h);

			float yHalfLineWidth = yHighlightWidth / 2f;
			float xc = bounds[1].x + bounds[1].width / 2f;

			// The box is 1.2 times the second rectangle's width, centered on it, with left clamped
			// at 0; right holds the width, twice the distance from left to the center, and the
			// 0.0001 lifts values like 11.99999 to 12 before truncation. If the box would pass w,
			// it moves right by the overflow and shrinks by twice that.
			int left = Math.max(0, (int)(xc - (bounds[1].width * 0.6d)));

			int right = (int) ((xc - left + 0.0001) * 2.0);

			if (left + right > w) {
				int offset = left + right - w;
				left += offset;
				right -= offset + offset;
			}
			RoundRectangle2D.Float rr = new RoundRectangle2D.Float(left
					+ yHalfLineWidth, yh1 + yHalfLineWidth, right
					- yHighlightWidth, yh2 - yh1 - yHighlightWidth,
					yHighlightWidth * 4, yHighlightWidth * 4);

			if (selCol != null) {
				g.setColor(selCol);
				Composite oldComposite = g.getComposite();
				g.setComposite(fadeComposite);
				g.fill(rr);
				g.setComposite(oldComposite);
			}

			g.setStroke(new BasicStroke(yHighlightWidth, BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_ROUND));
			g.setColor(selColStroke);
			g.draw(rr);
		}
		return bounds;
	}

	/**
	 * Draws a page and then either the digits 1, 2 and 3 stacked down its left margin or, with
	 * useSubNumbers, one vertical stroke in their place. The font comes from scaleFontToFit with a
	 * height cap of a quarter of the page rectangle, and isAcw chooses which of drawPage's two
	 * rectangles is used.
	 */
	public static Rectangle[] drawNumberedPage(Graphics2D g, int x, int y,
			int w, int h, Paint pageFill, boolean isAcw, Color lineColor,
			int thickness, boolean isCurveMarking, boolean useSubNumbers) {
		Rectangle[] pageBounds = drawPage(g, x, y, w, h, pageFill, isAcw,
				thickness, isCurveMarking);
		Rectangle fullPageBounds = isAcw ? pageBounds[1] : pageBounds[0];
		int maxNumberHeight = fullPageBounds.height / 4;
		Font font = scaleFontToFit(stringTable[2],
				Font.BOLD, stringTable[1],
				maxNumberHeight, Integer.MAX_VALUE, g);
		g.setFont(font);
		g.setColor(lineColor);
		FontRenderContext context = g.getFontRenderContext();
		Rectangle2D bounds = font.createGlyphVector(context, stringTable[3])
				.getVisualBounds();
		// y2 is the distance from the glyph top to the baseline and gapY2 the glyph height; the
		// room left after three glyphs is split into four equal margins, and half of any remainder
		// becomes offsetY. Example: height 40 and glyph height 8 give gapY 16, marginY 4, offsetY
		// 0.
		int y2 = (int) Math.round(-bounds.getY());
		int gapY2 = (int) Math.ceil(bounds.getHeight());
		int gapY = fullPageBounds.height - gapY2 * 3;
		int marginY = gapY / 4;
		int offsetY = (gapY - marginY * 4) / 2;
		int margin = Math.max(fullPageBounds.height / 16, 1);
		int textX = fullPageBounds.x + margin;
		int textY = fullPageBounds.y + offsetY + marginY;
		if (!useSubNumbers) {
			char[] word = new char[1];
			for (int num = 0; num < 3; num++) {
				word[0] = (char) (('1') + num);
				String sNum = new String(word);
				g.drawString(sNum, textX, textY + y2);
				textY += gapY2 + marginY;
			}
		} else {
			GeneralPath path = new GeneralPath();

			int lineWidth = getLineWidth(h);
			float halfLineWidth = lineWidth / 2f;

			int midW = (int) (font.createGlyphVector(context, "")
					.getVisualBounds().getWidth() / 2);
			path.moveTo(textX + midW - halfLineWidth, fullPageBounds.y + offsetY
					+ lineWidth);
			path.lineTo(textX + midW - halfLineWidth, fullPageBounds.y
					+ fullPageBounds.height - offsetY - lineWidth);
			BasicStroke stroke = new BasicStroke(lineWidth,
					BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
			g.setStroke(stroke);
			path.closePath();
			g.draw(path);
		}
		return pageBounds;
	}

	/**
	 * Draws two halves meeting at a central fold: a ten-point outline filled with bookPaint, cover
	 * strips in linePaint, page areas in pagePaint, an outline unless noOutline, the fold line,
	 * and slanted stripes on both pages. Returns six points: the left page's top, the fold's top,
	 * the right page's top, the right page's bottom, the fold's bottom and the left page's bottom.
	 * Sizes below 5 return an empty array.
	 */
	public static Point2D.Float[] drawOpenBook(Graphics2D g, int x, int y,
			int width, int height, int thickness, Paint bookPaint,
			Paint linePaint, Paint pagePaint, Paint strokePaint,
			boolean noOutline) {

		int size = Math.min(width, height);
		if (size < 5)
			return new Point2D.Float[0];

		x += (width - size) / 2;
		y += (height - size) / 2;

		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;

		// Example size 40, lineWidth 2, outlined: coverWidth 45 / 10 = 4, coverHeight 2, pageWidth
		// (40 - 4 - 2) / 2 = 17, pageHeight 9.
		int coverWidth = (size + (noOutline ? 4 : 5))
				/ (noOutline ? 9 : 10);
		int coverHeight = (coverWidth + 1) / 2;
		int pageWidth = (size - coverHeight * 2 - (noOutline ? 0 : lineWidth)) / 2;
		int pageHeight = (pageWidth + 1) / 2;

		float[] px = new float[10];
		float[] py = new float[10];

		px[0] = x + halfLineWidth;
		py[0] = y + coverWidth + halfLineWidth;

		px[1] = px[0] + coverHeight;
		py[1] = py[0] - coverWidth;
		px[2] = px[1] + pageWidth;
		py[2] = py[1] + pageHeight;
		px[3] = px[2] + pageWidth;
		py[3] = py[1];
		px[4] = px[3] + coverHeight;
		py[4] = py[0];
		px[5] = px[4];
		py[5] = py[4] + size - coverWidth - pageHeight - lineWidth;
		px[6] = px[5] - pageWidth;
		py[6] = py[5] + pageHeight;
		px[7] = px[6] - coverHeight;
		py[7] = py[6] - coverWidth;
		px[8] = px[7] - coverHeight;
		py[8] = py[6];
		px[9] = px[0];
		py[9] = py[0] + size - coverWidth - pageHeight - lineWidth;

		GeneralPath outline = new GeneralPath();

		outline.moveTo(px[0], py[0]);
		for (int i = 1; i < px.length; i++)
			outline.lineTo(px[i], py[i]);

		g.setPaint(bookPaint);
		g.fill(outline);

		GeneralPath path = new GeneralPath();

		path.moveTo(px[0], py[0]);
		path.lineTo(px[1], py[1]);
		path.lineTo(px[1], py[1] + size - coverWidth - pageHeight - lineWidth);
		path.lineTo(px[9], py[9]);
		path.moveTo(px[3], py[3]);
		path.lineTo(px[4], py[4]);
		path.lineTo(px[5], py[5]);
		path.lineTo(px[3], py[3] + size - coverWidth - pageHeight - lineWidth);

		g.setPaint(linePaint);
		g.fill(path);

		path = new GeneralPath();

		path.moveTo(px[9], py[9]);
		path.lineTo(px[1], py[1] + size - coverWidth - pageHeight - lineWidth);
		path.lineTo(px[7], py[7]);
		path.lineTo(px[8], py[8]);
		path.moveTo(px[5], py[5]);
		path.lineTo(px[6], py[6]);
		path.lineTo(px[7], py[7]);
		path.lineTo(px[3], py[3] + size - coverWidth - pageHeight - lineWidth);
		g.setPaint(pagePaint);
		g.fill(path);

		if (!noOutline) {
			g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_ROUND));
			g.setColor(getBlackColor());
			outline.closePath();
			g.draw(outline);
		}

		// The fold line uses whatever stroke and paint are current: black at lineWidth when
		// outlined, otherwise pagePaint and the stroke already on g.
		path = new GeneralPath();
		path.moveTo(px[2], py[2]);
		path.lineTo(px[7], py[7]);
		g.draw(path);

		// pageSize is one page's vertical room. The search picks a stripe count (lineHeight) from
		// 4, 5 and 3, with 3 only when size is at most 30, a stripe height lineGap and a spacing
		// lineGapDelta, so that count stripes and count + 1 spaces fill pageSize with the least
		// leftover.
		int pageSize = (int) (size - coverWidth - pageHeight - lineWidth - halfLineWidth);
		int lineHeight = 0;
		int lineGap = 0;
		int lineGapDelta = 0;
		int score = Integer.MAX_VALUE;
		int[] lineGaps = new int[] { 4, 5, 3 };
		int maxLineGapIndex = lineGaps.length;

		if (size > 30) {
			maxLineGapIndex--;
		}

		// delta turns into the signed step 0, -1, 1, -2, 2 and so on; the search stops when the
		// leftover score reaches 0. Example pageSize 30: four stripes at step 0 give 3 and 3 with
		// score 30 - 12 - 15 = 3, and step -1 gives 3 and 2 with score 8; five stripes score 8 and
		// 3, neither lower, so four stripes of 3 with spaces of 3 win.
		for (int k = 0; k < maxLineGapIndex && score > 0; k++) {
			int lines = lineGaps[k];
			int unit = lines * 2 + 1;

			for (int delta = 0; delta < pageSize / unit / 2 + 1 && score > 0; delta++) {
				int negDelta = (delta + 1) / 2;
				if ((delta & 1) != 0)
					negDelta = -negDelta;

				int scale = pageSize - negDelta * (1 + lines);
				int height1 = scale / unit;
				int height2 = height1 + negDelta;

				if (height1 > 0 && height2 > 0) {
					int newScore = pageSize - height1 * lines - height2
							* (lines + 1);

					if (newScore < score) {
						score = newScore;
						lineHeight = lines;
						lineGap = height1;
						lineGapDelta = height2;
					}

				}
			}

		}

		// yd centers the leftover pixels vertically.
		int yd = (pageSize - lineGap * lineHeight - lineGapDelta * (lineHeight + 1) + 1) / 2;
		path = new GeneralPath();
		float py1 = py[1] + yd + halfLineWidth + lineGapDelta;
		// Both offsets follow the page slope pageHeight/pageWidth: dWidth is the drop across the
		// inset at the inner end, dWidth2 the drop along the stripe, so each stripe is a
		// parallelogram parallel to the page top, and the right page's stripe mirrors the left.
		float dWidth = (lineWidth + halfLineWidth) * pageHeight / pageWidth;
		float dWidth2 = (px[2] - px[1] - lineWidth * 3) * pageHeight
				/ pageWidth;
		for (int k = 0; k < lineHeight; k++) {
			path.moveTo(px[1] + lineWidth + halfLineWidth, py1 + dWidth);
			path.lineTo(px[2] - lineWidth - halfLineWidth, py1 + dWidth
					+ dWidth2);
			path.lineTo(px[2] - lineWidth - halfLineWidth, py1 + dWidth
					+ dWidth2 + lineGap);
			path.lineTo(px[1] + lineWidth + halfLineWidth, py1 + dWidth
					+ lineGap);
			path.moveTo(px[2] + lineWidth + halfLineWidth, py1 + dWidth
					+ dWidth2 + lineGap);
			path.lineTo(px[2] + lineWidth + halfLineWidth, py1 + dWidth
					+ dWidth2);
			path.lineTo(px[3] - lineWidth - halfLineWidth, py1 + dWidth);
			path.lineTo(px[3] - lineWidth - halfLineWidth, py1 + dWidth
					+ lineGap);
			py1 += lineGap + lineGapDelta;
		}
		g.setPaint(strokePaint);
		g.fill(path);

		Point2D.Float[] points = new Point2D.Float[6];

		points[0] = new Point2D.Float(px[1], py[1]);
		points[1] = new Point2D.Float(px[2], py[2]);
		points[2] = new Point2D.Float(px[3], py[3]);
		points[3] = new Point2D.Float(px[3], py[3] + size - coverWidth
				- pageHeight - lineWidth);
		points[4] = new Point2D.Float(px[7], py[7]);
		points[5] = new Point2D.Float(px[1], py[1] + size - coverWidth
				- pageHeight - lineWidth);

		return points;
	}

	/**
	 * Draws a page with a folded corner inside a square of side Height and returns two rectangles
	 * that together cover its interior: the first full height but narrowed by the corner, the
	 * second full width below it. triSize, the corner size, is a quarter of the page height. xPos
	 * -1 or 1 places the page left or right, any other value centers it; isAcw mirrors it;
	 * makeHole enlarges it and strokes with the Clear composite.
	 */
	public static Rectangle[] drawPage(Graphics2D g, int x, int y, int Height,
			int thickness, Paint fillPaint, boolean isAcw, int xPos,
			boolean makeHole) {

		int lineWidth = getLineWidth(thickness);
		BasicStroke stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_MITER);

		int pageHeight = Height - lineWidth;
		if (makeHole) {
			pageHeight += lineWidth * 2;
		}
		// Example: Height 44, lineWidth 2: pageHeight 42, yPos 0, triSize 11, width 722 / 22 = 32,
		// and centered xOffset (44 - 32 - 2) / 2 = 5.
		int yPos = (Height - pageHeight - lineWidth) / 2;
		int triSize = Math.max(1, (pageHeight + 2) / 4);
		int width = getPageWidth(pageHeight);
		int xOffset;
		if (xPos == -1) {
			xOffset = 0;
		} else if (xPos == 1) {
			xOffset = Height - width - lineWidth;
		} else {
			xOffset = (Height - width - lineWidth) / 2;
		}
		// Java's % keeps the dividend's sign, so adjust is -1 when the free width is odd and
		// positive, +1 when odd and negative, and 0 when even; it shifts the mirrored x values.
		int adjust = -(Height - width - lineWidth) % 2;
		float halfLineWidth = lineWidth / 2f;
		float[] px = new float[6];
		float[] py = new float[6];

		px[0] = xOffset + halfLineWidth;
		py[0] = yPos + halfLineWidth;
		px[1] = px[0];
		py[1] = py[0] + pageHeight;
		px[2] = px[1] + width;
		py[2] = py[1];
		px[3] = px[2];
		py[3] = py[0] + triSize;
		px[4] = px[3] - triSize;
		py[4] = py[0];

		GeneralPath path = new GeneralPath();

		if (isAcw) {
			for (int i = 0; i < px.length - 1; i++)
				px[i] = Height - px[i] + adjust;
		}

		path.moveTo(x + px[0], y + py[0]);
		for (int i = 1; i < px.length - 1; i++)
			path.lineTo(x + px[i], y + py[i]);

		g.setPaint(fillPaint);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);

		path.closePath();

		Composite oldComposite = null;
		if (makeHole) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.setColor(getBlackColor());
		g.setStroke(stroke);
		g.draw(path);

		// Reuses the arrays for the crease: from the corner's top point down to the inner corner
		// and across to the right edge, each end moved half a line width in to meet the outline.
		px[2] = px[4];
		py[2] = py[3];

		py[4] = py[4] + halfLineWidth;
		px[3] = px[3] - halfLineWidth * (isAcw ? -1 : 1);

		path.moveTo(x + px[4], y + py[4]);
		for (int i = 2; i < 4; i++)
			path.lineTo(x + px[i], y + py[i]);
		g.draw(path);

		if (makeHole) {
			g.setComposite(oldComposite);
		}

		Rectangle[] rects = new Rectangle[] {
				new Rectangle(x + xOffset + lineWidth + (isAcw ? triSize : 0),
						y + yPos + lineWidth, width - triSize - lineWidth,
						pageHeight - lineWidth),
				new Rectangle(x + xOffset + lineWidth,
						y + yPos + lineWidth + triSize, width - lineWidth,
						pageHeight - lineWidth - triSize) };

		return rects;
	}

	/**
	 * Builds two filled outlines from bars headSize wide laid along polylines through scaled joint
	 * points, then strokes each. The first covers the chain through joints 2, 10, 11 and 12; the
	 * second covers 0-1-3-4, 1-2-7-8-9 and 1-5-6, plus a rounded rectangle at the top. Each
	 * outline walks one side of its chains and back along the other, with barEndpoint for bar ends
	 * and barCrossing for bends. Sizes below 16 draw nothing.
	 */
	public static void drawRunningMan(Graphics2D g, int x, int y, int manWidth,
			int manHeight, int thickness, Paint fillPaint, boolean fillGaps) {

		int manSize = Math.min(manWidth, manHeight);
		if (manSize < 16)
			return;

		int lineWidth = getLineWidth(thickness);
		float halfLineWidth = lineWidth / 2f;

		// Example manSize 40, lineWidth 2, no fillGaps: headSize 45 / 10 = 4, bodySize 40 / 5 + 2
		// = 10, and scale (40 - 2 - 4 - 10 - 1) / 0.73, about 31.5.
		int headSize = (manSize + (fillGaps ? 4 : 5))
				/ (fillGaps ? 8 : 10);
		int bodySize = manSize * (fillGaps ? 9 : 1) + (fillGaps ? 4 : 0);
		bodySize = bodySize / (fillGaps ? 40 : 5) + lineWidth;
		// hsAdjust is 0.5 when headSize and lineWidth differ in parity; lsAdjust starts equal to
		// it and becomes 0.5 minus itself when margin2 is odd. They are added to every x and every
		// y respectively.
		float hsAdjust = (headSize & 1) == (lineWidth & 1) ? 0f : 0.5f;
		float oddAdjust = (lineWidth & 1) / 2f;
		float headWidth = (bodySize / 2f + (hsAdjust > 0 ? 0.5f - oddAdjust
				: oddAdjust)) * 2f;
		float scale = (manSize - lineWidth - headSize - bodySize - 1)
				/ (manYOffsets[12] - manYOffsets[0]);
		int margin = (manHeight - manSize) / 2;
		int margin2 = lineWidth + bodySize * 2 + headSize
				- 2 * (int) (scale * manYOffsets[0]);
		float lsAdjust = hsAdjust;
		if ((margin2 & 1) != 0)
			lsAdjust = 0.5f - lsAdjust;
		float ty = margin + margin2 / 2f;
		float[] px = new float[manXOffsets.length];
		float[] py = new float[manXOffsets.length];
		for (int i = 0; i < manXOffsets.length; i++) {
			// At the smallest size, 16, coordinates round to the nearest pixel; larger sizes
			// truncate.
			if (manSize == 16) {
				px[i] = (int) (lineWidth - halfLineWidth + scale
						* manXOffsets[i] + 0.5f)
						+ hsAdjust;
				py[i] = ty + (int) (scale * manYOffsets[i] + 0.5f)
						+ lsAdjust;
			} else {
				px[i] = (int) (lineWidth - halfLineWidth + scale
						* manXOffsets[i])
						+ hsAdjust;
				py[i] = ty + (int) (scale * manYOffsets[i]) + lsAdjust;
			}
		}
		// widthPx shifts every x so that the span from joint 6 to joint 9 is centered in manWidth.
		int widthPx = (int) ((manWidth - (px[9] - px[6])) / 2f - px[6] + 0.5f);
		for (int i = 0; i < manXOffsets.length; i++) {
			px[i] += x + widthPx;
		}
		for (int i = 0; i < manXOffsets.length; i++) {
			py[i] += y;
		}
		GeneralPath path = new GeneralPath();

		Point2D.Float bCrossing1 = barEndpoint(px, py, 10, 2, headSize, true);
		path.moveTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 10, 2, 11, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 11, 10, 12, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 11, 12, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 11, 12, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 11, 10, 12, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 10, 2, 11, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 10, 2, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);
		g.setPaint(fillPaint);
		g.fill(path);

		g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL));
		g.setColor(getBlackColor());
		Composite oldComposite = null;
		if (fillGaps) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.draw(path);
		if (fillGaps)
			g.setComposite(oldComposite);

		path = new GeneralPath();
		bCrossing1 = barEndpoint(px, py, 1, 0, headSize, true);
		path.moveTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 1, 0, 3, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 3, 1, 4, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 3, 4, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 3, 4, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 3, 1, 4, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 1, 3, 2, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 2, 1, 7, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 7, 2, 8, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 8, 7, 9, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 8, 9, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 8, 9, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 8, 7, 9, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 7, 2, 8, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 2, 1, 7, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 1, 2, 5, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 5, 1, 6, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 5, 6, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 5, 6, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 5, 1, 6, headSize, true);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barCrossing(px, py, 1, 5, 0, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		bCrossing1 = barEndpoint(px, py, 1, 0, headSize, false);
		path.lineTo(bCrossing1.x, bCrossing1.y);

		// rounded rectangle for the head, with smaller lower corners if the
		// neck would not fit between them
		float squareSize = headWidth * 2f / 5f;
		float lowerCorner = squareSize;
		if (headWidth - lowerCorner * 2f < headSize)
			lowerCorner = (headWidth - headSize) / 2f;
		// The rectangle is centered on joint 0, whose end cap ends the bar path, so its bottom
		// edge continues that outline.
		float cx1 = px[0] - headWidth / 2f;
		float cy2 = y + margin + halfLineWidth;

		path.lineTo(cx1 + lowerCorner, cy2 + bodySize);

		path.quadTo(cx1, cy2 + bodySize, cx1, cy2 + bodySize - squareSize);

		path.lineTo(cx1, cy2 + squareSize);

		path.quadTo(cx1, cy2, cx1 + squareSize, cy2);

		float rightX = cx1 + headWidth;
		path.lineTo(rightX - squareSize, cy2);
		path.quadTo(rightX, cy2, rightX, cy2 + squareSize);
		path.lineTo(rightX, cy2 + bodySize - squareSize);
		path.quadTo(rightX, cy2 + bodySize, rightX - lowerCorner,
				cy2 + bodySize);
		g.setPaint(fillPaint);
		g.fill(path);

		g.setColor(getBlackColor());
		path.closePath();

		oldComposite = null;
		if (fillGaps) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.draw(path);
		if (fillGaps)
			g.setComposite(oldComposite);
	}

	/**
	 * Tries each candidate segment count: it keeps the one whose stripe size cross, at least
	 * lineWidth, leaves the least of side, and also tries fitting two fewer pixels with cross2 =
	 * cross + 1 for the outer bands. If nothing qualifies, cross stays 0 and only a body rectangle
	 * between one-pixel lid lines is drawn, or nothing when either side is under 3. Otherwise it
	 * draws top and bottom bands in lidWindingPaint, a middle column in lidPaint striped with
	 * bodyPaint, and inner lid bars.
	 */
	public static void drawSpool(Graphics2D g, int x, int y, int width,
			int height, boolean isHoriz, int thickness, Paint bodyPaint,
			Color lidWindingPaint, Color lidPaint) {
		int side = Math.min(width, height);
		final int lineWidth = getLineWidth(thickness);
		int bestSegments = 0, bestCross = 0, bestCross2 = 0, bestError = Integer.MAX_VALUE;
		for (int segments : new int[0]) {
			int cross = side / segments;
			if (cross >= lineWidth) {
				int error = side - cross * segments;
				if (error < bestError) {
					bestSegments = segments;
					bestCross2 = bestCross = cross;
					bestError = error;
				}
				int cross2 = (side - 2) / segments;
				if (cross2 >= lineWidth) {
					error = side - cross2 * segments + 2;
					if (error < bestError) {
						bestSegments = segments;
						bestCross = cross2;
						bestCross2 = cross2 + 1;
						bestError = error;
					}
				}
			}
		}
		int segments = bestSegments;
		int cross = bestCross;
		int cross2 = bestCross2;
		if (cross == 0) {
			if (width < 3 || height < 3)
				return;
			g.setColor(lidPaint);
			g.fillRect(x, y, width, 1);
			g.fillRect(x, y + height - 1, width, 1);
			g.setPaint(bodyPaint);
			g.fillRect(x + 1, y + 1, width - 2, height - 2);
			return;
		}
		// The middle column is segments - 4 stripes long; bodyPaint fills every other stripe, cMax
		// + 1 of them from the top.
		int length = cross * (segments - 4);
		int cMax = (segments - 5) / 2;

		// windingLength is 4/3 of the column length, capped at side and cut to two thirds when
		// isHoriz; windingWidth takes about an eighth off each side.
		int windingLength = Math.min(side, (length * 4 + 2) / 3);
		if (isHoriz)
			windingLength = (windingLength * 2 + 1) / 3;
		int windingWidth = windingLength - (windingLength * 2 + 8) / 16 * 2;

		int xStart = x + (width - windingLength) / 2;
		int yStart = y + (height - (length + cross * 2 + cross2 * 2)) / 2;
		int xWindingStart = xStart + (windingLength - windingWidth) / 2;

		g.setColor(lidWindingPaint);
		g.fillRect(xStart, yStart, windingLength, cross + cross2);
		g.fillRect(xStart, yStart + cross + cross2 + length,
				windingLength, cross + cross2);
		g.setColor(lidPaint);
		g.fillRect(xWindingStart, yStart + cross + cross2, windingWidth, length);
		g.setPaint(bodyPaint);
		int yBody = yStart + cross + cross2;
		for (int rec = 0; rec < cMax + 1; rec++) {
			g.fillRect(xWindingStart, yBody, windingWidth, cross);
			yBody += cross * 2;
		}
		g.setColor(lidPaint);
		g.fillRect(xStart + lineWidth, yStart + cross2, windingLength - lineWidth
				* 2, cross);
		g.fillRect(xStart + lineWidth, yStart + cross + cross2 + length,
				windingLength - lineWidth * 2, cross);
	}

	/**
	 * Draws the folder and, unless prompt is null, centers prompt in the returned area inside a
	 * margin of an eighth of its height, with the font scaled to the box that is left. Returns the
	 * same rectangle either way.
	 */
	public static Rectangle drawTextFolder(Graphics2D g, int x, int y,
			int folderSize, int thickness, Paint fillPaint, Paint overlayPaint,
			Color textColor, boolean isClosed, boolean isAcw, String prompt,
			boolean fillGaps) {
		Rectangle fillArea = drawFolder(g, x, y, folderSize, thickness,
				fillPaint, overlayPaint, isClosed, isAcw, fillGaps);
		if (prompt == null)
			return fillArea;

		int margin = Math.max(1, fillArea.height / 8);
		int textHeight = fillArea.height - margin * 2;
		int textWidth = fillArea.width - margin * 2;
		Font font = scaleFontToFit(stringTable[4], Font.BOLD, prompt, textHeight,
				textWidth, g);
		g.setFont(font);
		g.setColor(textColor);
		FontRenderContext context = g.getFontRenderContext();
		Rectangle2D bounds = font.createGlyphVector(context, prompt)
				.getVisualBounds();
		// Subtracting the visual bounds' x and y centers the ink box rather than the baseline
		// origin.
		int textY = (int) Math.round(fillArea.y
				+ (fillArea.height - bounds.getHeight()) / 2 - bounds.getY());
		int textX = (int) Math.round(fillArea.x
				+ (fillArea.width - bounds.getWidth()) / 2 - bounds.getX());
		g.drawString(prompt, textX, textY);
		return fillArea;
	}

	/**
	 * Draws three filled boxes in a tree, one centered on top and two side by side below, joined
	 * by a line from the top box to a midway bar and lines from the bar to each lower box, then
	 * outlines the boxes. The line width comes from the smaller dimension. Example 30 by 30:
	 * lineWidth 1, boxWidth 13, spacing 3, boxHeight 10, meetSpacing 9, total height 29.
	 */
	public static void drawUML(Graphics2D g2d, int x, int y, int width,
			int height, int thickness, Paint fillPaint, Color lineColor,
			boolean useSolidObjectLines) {
		int minDimension = Math.min(width, height);
		int lineWidth = getLineWidth(minDimension);
		int boxWidth = (minDimension / 5) * 2 + lineWidth;
		// spacing and meetSpacing are built as an even number plus lineWidth, so they share
		// lineWidth's parity.
		int spacing = (minDimension - (boxWidth * 2) - lineWidth - (lineWidth & 1)) / 2 * 2 + lineWidth;
		int boxHeight = (minDimension + 1) / 3;
		int meetSpacing = ((((boxHeight + 2) * 5) / 6) - (lineWidth * 2)) / 2
				* 2 + lineWidth;
		if (meetSpacing > minDimension - (boxHeight * 2))
			meetSpacing = (minDimension - (boxHeight * 2) - (lineWidth * 2)) / 2
					* 2 + lineWidth;
		float cX = (float) x + width / 2 - (lineWidth & 1) / 2f;
		int boxY = y
				+ Math.round((height - (boxHeight * 2 + meetSpacing)) / 2f - (lineWidth & 1) / 2f);
		int[] Xs = new int[3];
		int[] Ys = new int[3];
		Xs[0] = Math.round(cX - boxWidth / 2f);
		Ys[0] = boxY;
		Xs[1] = (int) Math.round(cX - spacing / 2.0 - boxWidth);
		Ys[1] = boxY + boxHeight + meetSpacing;
		Xs[2] = Xs[1] + boxWidth + spacing;
		Ys[2] = Ys[1];
		g2d.setPaint(fillPaint);
		Rectangle2D.Float box = new Rectangle2D.Float();
		float xBorderOffset = (float) lineWidth / 2f;
		box.width = boxWidth - lineWidth;
		box.height = boxHeight - lineWidth;
		for (int i = 0; i < 3; i++) {
			box.x = Xs[i] + xBorderOffset;
			box.y = Ys[i] + xBorderOffset;
			g2d.fill(box);
		}
		BasicStroke arrowStroke = new BasicStroke(lineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5F);
		g2d.setStroke(arrowStroke);
		g2d.setColor(lineColor);
		float lineAdjust = (float) lineWidth / 2f;
		Line2D.Float link = new Line2D.Float();
		float linkJointY = Ys[0] + boxHeight + meetSpacing / 2f;
		link.x2 = cX;
		link.x1 = cX;
		link.y1 = Ys[0] + boxHeight + lineAdjust;
		link.y2 = linkJointY;
		g2d.draw(link);
		link.x1 = link.x2 = Xs[1] + boxWidth / 2f;
		link.y1 = linkJointY;
		link.y2 = Ys[1]
				+ xBorderOffset;
		g2d.draw(link);
		link.x1 = link.x2 = Xs[2] + boxWidth / 2f;
		g2d.draw(link);
		link.y2 = linkJointY;
		link.y1 = linkJointY;
		link.x1 = Xs[1] + boxWidth / 2f;
		link.x2 = Xs[2] + boxWidth / 2f;

		g2d.draw(link);
		// useSolidObjectLines outlines the boxes in the fill paint instead of black.
		g2d.setPaint(useSolidObjectLines ? fillPaint : getBlackColor());
		box.width = boxWidth - lineWidth;
		box.height = boxHeight - lineWidth;
		for (int i = 0; i < 3; i++) {
			box.x = Xs[i] + xBorderOffset;
			box.y = Ys[i] + xBorderOffset;
			g2d.draw(box);
		}
	}

	/**
	 * Fills an arrow from y1 to y2 with the current paint: a triangle with its tip at y2 and its
	 * base height = 1.5*width back toward y1 and 2*height wide, plus a shaft width wide from y1 to
	 * the base. Heights above 2 round to whole pixels. Example width 4: height 6, base spanning x
	 * - 6 to x + 6.
	 */
	public static void drawVertArrow(Graphics2D g, float x, int y1, int y2,
			float width) {
		float height = width * 1.5f;

		if (height > 2)
			height = Math.round(height);

		GeneralPath path = new GeneralPath();

		float arrowBaseY;
		Rectangle2D.Float toolRect;
		if (y1 < y2) {
			arrowBaseY = y2 - height;
			toolRect = new Rectangle2D.Float
					(x - (width / 2), y1, width, arrowBaseY - y1);
		} else {
			arrowBaseY = y2 + height;
			toolRect = new Rectangle2D.Float
					(x - (width / 2), arrowBaseY, width, y1 - arrowBaseY);
		}
		path.moveTo(x, y2);
		path.lineTo(x - height, arrowBaseY);
		path.lineTo(x + height, arrowBaseY);
		path.closePath();

		g.fill(path);
		g.fill(toolRect);
	}

	/**
	 * Repeats drawArrow's first sizing steps and returns shaft plus head length plus one, without
	 * drawArrow's clamp to chSize; the drawArrow example gives 18 + 9 + 1 = 28.
	 */
	public static int getArrowLength(int chSize, int thickness,
			float rectLenRatio, float rectWidthRatio, boolean fillGaps) {
		int lineWidth = getLineWidth(thickness);
		int arrowRectWidth = (int) (chSize * rectLenRatio - lineWidth) / 2;
		int arrowRectHeight = Math.round(rectWidthRatio * arrowRectWidth);
		if (fillGaps) {
			arrowRectWidth += lineWidth * 2;
			arrowRectHeight += lineWidth * 2;
		}
		return arrowRectWidth + arrowRectHeight + 1;
	}

	/**
	 * About objSize/17 rounded to nearest, at least 1: 34 gives 2, 8 gives 1.
	 */
	public static int getDoubleLineWidth(int objSize) {
		int objHeight = objSize;
		return Math.max(1, (objHeight + 8) / 17);
	}

	/**
	 * One pixel plus one per full 38 of size, never below 1: 37 gives 1, 38 gives 2, 76 gives 3,
	 * and zero or negative sizes give 1.
	 */
	public static int getLineWidth(int objSize) {
		return Math.max(1, objSize / 38 + 1);
	}

	/**
	 * Width for a height at ratio 17:22, rounded to nearest: 44 gives 34.
	 */
	public static int getPageWidth(int pageHeight) {
		return (pageHeight * 17 + 8) / 22;
	}

	/**
	 * About objSize/13 rounded to nearest, at least 1: 20 gives 2.
	 */
	public static int getTripleLineWidth(int objSize) {
		int objHeight = objSize;
		return Math.max(1, (objHeight + 6) / 13);
	}

	/**
	 * Searches for a size of baseFont whose text fits maxHeight by maxWidth, less a buffer of at
	 * most 2 that grows with the box. It starts at size maxHeight with a step of maxHeight; a size
	 * that fits moves up a step, and one that overflows halves the step and moves back. It returns
	 * the latest fitting font once a fit leaves under 0.2 of slack or the step falls below 0.02.
	 * Example maxHeight 20: if 20 overflows, 10 is tried, then 20 fails again with step 5, then
	 * 15, and so on. g's font is set to each try.
	 */
	public static Font scaleFontToFit(Font baseFont, String text,
			double maxHeight, double maxWidth, Graphics2D g) {
		// A height below 1 prints the current stack trace to standard error and carries on.
		if (maxHeight < 1) Thread.dumpStack();
		double desiredSpace = 0.2;
		double requiredBorder = desiredSpace / 10;
		FontRenderContext frc = g.getFontRenderContext();
		Font lastGoodTry = baseFont;
		float lastGoodSize = (float) maxHeight;
		float increment = lastGoodSize;
		double bestGap = Double.MAX_VALUE;
		double bufferZone = Math.min(2, Math.min(maxHeight, maxWidth) / 520.0);
		while (true) {
			Font tryFont = baseFont.deriveFont(lastGoodSize);
			g.setFont(tryFont);
			Rectangle2D glyphBounds = tryFont.createGlyphVector(frc, text)
					.getVisualBounds();
			double extraHeight = maxHeight - glyphBounds.getHeight() - bufferZone;
			double extraWidth = maxWidth - glyphBounds.getWidth() - bufferZone;
			if (!(extraHeight < 0 || extraWidth < 0)) {
				double rightGap = Math.min(extraHeight, extraWidth);
				if (rightGap < bestGap)
					lastGoodTry = tryFont;
				if (rightGap < desiredSpace || increment < requiredBorder)
					return lastGoodTry;
				lastGoodSize += increment;
				continue;
			}
			increment /= 2;
			lastGoodSize -= increment;
		}
	}

	/**
	 * Starts from a size-1 font of the named family and style; the search derives every real size
	 * from it.
	 */
	public static Font scaleFontToFit(String fontName, int fontStyle,
			String text, double maxHeight, double maxWidth, Graphics2D g) {
		return scaleFontToFit(new Font(fontName, fontStyle, 1), text,
				maxHeight, maxWidth, g);
	}

	/**
	 * Forwards to the ColorScheme singleton, as every accessor below does, so results follow the
	 * scheme current at each call.
	 */
	public static Paint createPaint(float x1, float y1, float x2, float y2,
			float strobe, float borderWidth, float topHeightPct,
			float lefteightPct) {
		return ColorScheme.instance().createPaint(x1, y1, x2, y2, strobe,
				borderWidth, topHeightPct, lefteightPct);
	}

	public static int getColorState() {
		return ColorScheme.instance().getColorState();
	}

	/**
	 * The foreground color of the current scheme.
	 */
	public static Color getLineColor() {
		return ColorScheme.instance().getColor(Colors.FG);
	}

	public static Color getColor(Colors colorID) {
		return ColorScheme.instance().getColor(colorID);
	}

	/**
	 * Outlines are drawn only when the scheme is neither flat nor dark.
	 */
	public static boolean drawOutlines() {
		ColorScheme colorScheme = ColorScheme.instance();
		return !colorScheme.isFlat() && !colorScheme.isDark();
	}

	public static boolean isFlat() {
		return ColorScheme.instance().isFlat();
	}

	public static boolean isDark() {
		return ColorScheme.instance().isDark();
	}

	public static Color createColor(Color canonical) {
		return ColorScheme.instance().createColor(canonical);
	}

	/**
	 * Outline color for the drawing methods here, read on every call so a scheme change applies on
	 * the next draw.
	 */
	private static Color getBlackColor() {
		return ColorScheme.instance().getColor(Colors.BLACK);
	}

	private static Color getDarkGrayColor() {
		return ColorScheme.instance().getColor(Colors.DARK_GRAY);
	}

	public static Color convertForTheme(Color canonicalColor) {
		return ColorScheme.instance().convertForTheme(canonicalColor);
	}

	public static Color[] convertForTheme(Color[] colors) {
		return ColorScheme.instance().convertForTheme(colors);
	}

	/**
	 * Reports only the dark flag, unlike drawOutlines, which also checks flat.
	 */
	public static boolean getNoOutline() {
		return ColorScheme.instance().isDark();
	}

	public static Color getObjColor(int objNum) {
		return ColorScheme.instance().getObjColor(objNum);
	}

	public static Color getObjColor(int objNum, boolean forText) {
		return ColorScheme.instance().getObjColor(objNum, forText);
	}

	/**
	 * Fills an octagon in a graphicSize square and outlines it, erasing with fillGaps. Cutting
	 * 0.2929, about 1 - 1/sqrt(2), of the side at each corner makes the diagonal edges,
	 * truncSize*sqrt(2), as long as the straight ones before rounding. Example graphicSize 30,
	 * lineWidth 1: fatSize 29, truncSize (int)(8.49 + 0.5) = 8, straight edges 13.
	 */
	public static void drawOctagon(Graphics2D g, int x, int y, int graphicSize,
			int thickness, Paint fillPaint, boolean fillGaps) {

		int lineWidth = getLineWidth(thickness);
		BasicStroke arrowStroke = new BasicStroke(lineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
		float halfLineWidth = lineWidth / 2f;

		int fatSize = graphicSize - lineWidth;
		int truncSize = (int) (fatSize * 0.2929 + 0.5);
		int xSize = fatSize - (truncSize * 2);
		int yOffset = ((graphicSize - fatSize) - lineWidth + 1) / 2;

		GeneralPath octagon = new GeneralPath();

		float x1 = x + yOffset + halfLineWidth;
		float y1 = y + yOffset + halfLineWidth + truncSize;

		octagon.moveTo(x1, y1);

		x1 += truncSize;
		y1 -= truncSize;
		octagon.lineTo(x1, y1);

		x1 += xSize;
		octagon.lineTo(x1, y1);

		x1 += truncSize;
		y1 += truncSize;
		octagon.lineTo(x1, y1);

		y1 += xSize;
		octagon.lineTo(x1, y1);

		x1 -= truncSize;
		y1 += truncSize;
		octagon.lineTo(x1, y1);

		x1 -= xSize;
		octagon.lineTo(x1, y1);

		x1 -= truncSize;
		y1 -= truncSize;
		octagon.lineTo(x1, y1);

		g.setPaint(fillPaint);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(octagon);
		octagon.closePath();

		Composite oldComposite = null;
		if (fillGaps) {
			oldComposite = g.getComposite();
			g.setComposite(AlphaComposite.Clear);
		}

		g.setColor(getBlackColor());
		g.setStroke(arrowStroke);
		g.draw(octagon);

		if (fillGaps)
			g.setComposite(oldComposite);
	}

	/**
	 * Draws two glyph samples in marksRect: a large one at the upper left, about 70% of the room
	 * left after three stroke widths, and a small one at the lower right, half that room less two
	 * strokes, drawn in black. Both are inset by half the spare width and height.
	 */
	public static void drawFontSizeIndicator(Graphics2D g, Rectangle2D marksRect, Paint strokePaint, int strokeWidth) {
		int strokeWindow = getLineWidth(strokeWidth);
		int availableRoom = (int) marksRect.getHeight() - (strokeWindow * 3);
		availableRoom = Math.max(1, availableRoom);

		int rawSpace = (availableRoom * 7 + 3) / 10;
		Font upperLetterFont = scaleFontToFit(stringTable[4], Font.BOLD, "", rawSpace, Integer.MAX_VALUE, g);

		rawSpace = (availableRoom * 2 + 2) / 4;
		rawSpace -= strokeWindow * 2;
		rawSpace = Math.max(1, rawSpace);

		Font lowerLetterFont = scaleFontToFit(stringTable[4], Font.BOLD, "", rawSpace, Integer.MAX_VALUE, g);

		g.setFont(upperLetterFont);
		FontRenderContext context = g.getFontRenderContext();
		Rectangle2D bigBounds = upperLetterFont.createGlyphVector(context, "").getVisualBounds();

		g.setFont(lowerLetterFont);
		Rectangle2D smallBounds = lowerLetterFont.createGlyphVector(context, "").getVisualBounds();

		double zoneDeltaWidth = marksRect.getWidth() - (bigBounds.getWidth() + smallBounds.getWidth() / 2);
		double zoneDeltaHeight = marksRect.getHeight() - (bigBounds.getHeight() + smallBounds.getHeight() / 2);
		int startY;
		int minX = (int) (marksRect.getX() + marksRect.getWidth() - smallBounds.getWidth()
                - (zoneDeltaWidth / 2));
		int minY = (int) Math.round(-smallBounds.getY()) + (int) (marksRect.getY()
                + marksRect.getHeight() - smallBounds.getHeight() - zoneDeltaHeight / 2);

		ColorScheme scheme = ColorScheme.instance();
		g.setColor(scheme.getColor(Colors.BLACK));
		g.drawString("", minX, minY);

		startY = (int) Math.round(-bigBounds.getY());
		minX = (int) (marksRect.getX() + (zoneDeltaWidth / 2));
		minY = startY + (int) (marksRect.getY()
                + (zoneDeltaHeight / 2));
		TextLayout layout = new TextLayout("", upperLetterFont, context);
		AffineTransform transform = new AffineTransform();
		transform.translate(minX, minY);
		// The large glyph becomes an outline shape at its position; stroking it in strokePaint and
		// then filling it black leaves only the stroke's outer half visible.
		Shape shape = layout.getOutline(transform);
		g.setPaint(strokePaint);
		g.setStroke(new BasicStroke(strokeWindow));
		g.draw(shape);
		g.setColor(scheme.getColor(Colors.BLACK));
		g.fill(shape);

	}

	/**
	 * Fills a 12-point X with arms simWidth thick, centered in the box, and strokes it with
	 * drawPaint at exactly thickness pixels when drawPaint is not null; a border takes two more
	 * thicknesses out of the active space. Example 30 by 30, thickness 1, no drawPaint:
	 * activeSpace 29, simWidth 32 / 6 = 5, unit (29 - 10) / 2 = 9, span 28, so centerX and centerY
	 * are 1.
	 */
	public static void drawX(Graphics2D g, int x, int y, int graphicSize,
			int graphicHeight, int thickness, Paint fillPaint, Paint drawPaint) {
		int minDimension = Math.min(graphicSize, graphicHeight);
		int minusMinDim = (drawPaint == null) ? 0 : thickness * 2;
		int activeSpace = minDimension - thickness - minusMinDim;
		int simWidth = (activeSpace + 3) / 6;
		int unit = (activeSpace - (simWidth * 2)) / 2;
		int xFree = graphicSize - ((simWidth * 2) + (unit * 2));
		int yFree = graphicHeight - ((simWidth * 2) + (unit * 2));
		int centerX = xFree / 2;
		int centerY = yFree / 2;
		float[] px = new float[12];
		float[] py = new float[12];
		px[1] = (float) x + centerX + 0.5f;
		px[11] = px[1];
		px[0] = px[1] + unit;
		px[2] = px[1] + simWidth;
		px[10] = px[2];
		px[3] = px[1] + simWidth + unit;
		px[9] = px[3];
		px[4] = px[3] + unit;
		px[8] = px[4];
		px[5] = px[4] + simWidth;
		px[7] = px[5];
		px[6] = px[3] + simWidth;
		py[2] = (float) (y + graphicHeight) - centerY - 0.5f;
		py[4] = py[2];
		py[1] = py[2] - simWidth;
		py[5] = py[1];
		py[3] = py[2] - unit;
		py[0] = py[3] - simWidth;
		py[6] = py[0];
		py[9] = py[0] - simWidth;
		py[11] = py[0] - unit;
		py[7] = py[11];
		py[10] = py[11] - simWidth;
		py[8] = py[10];
		GeneralPath path = new GeneralPath();
		path.moveTo(px[0], py[0]);
		for (int i = 1; i < 12; i++)
			path.lineTo(px[i], py[i]);
		g.setPaint(fillPaint);
		g.fill(path);
		if (drawPaint == null)
			return;
		// An explicit segment back to the start makes the stroke include the last edge.
		path.lineTo(px[0], py[0]);
		BasicStroke stroke = new BasicStroke(thickness, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL);
		g.setStroke(stroke);
		g.setPaint(drawPaint);
		g.draw(path);
	}

    /**
     * Draws up to three nested outlines, black, red and black, each inset by scale on every side.
     * The outer black and its inset need at least 6*scale in both dimensions, the inner black
     * 4*scale after that. dst is changed in place, so callers see the shrunk rectangle. Example:
     * scale 1 and 5 by 5 give no outer black, red at 5 by 5, then black at 3 by 3. A null dst
     * draws nothing.
     */
    public static void drawSelectionRect(Graphics2D g, Rectangle2D.Double dst, double scale) {
        if (dst == null) {
            return;
        }

        if (dst.width >= (scale * 6) && dst.height >= (scale * 6)) {

            g.setColor(getColor(Colors.BLACK));
            g.draw(dst);

            dst.x += (scale);
            dst.width -= (scale * 2);
            dst.y += (scale);
            dst.height -= (scale * 2);
        }

        g.setColor(getColor(Colors.RED));
        g.draw(dst);

        if (dst.width >= (scale * 4) && dst.height >= (scale * 4)) {
            dst.x += (scale);
            dst.width -= (scale * 2);
            dst.y += (scale);
            dst.height -= (scale * 2);

            g.setColor(getColor(Colors.BLACK));
            g.draw(dst);
        }
    }

	// unpacks the string table from two packed, length-prefixed segments
	static {
		// Fills stringTable once, at class load, from two packed strings. Each is split into
		// segments: the first segment's length is fixed (30 for the first string, 3 for the
		// second), and each later length is the char right after the previous segment. Every
		// segment goes through toXorChars and then decodeString with that string's key. Entries
		// are stored in order, the first string's first.
		String[] table = new String[5];
		int stridx = 0;
		String packed = "";
		int len = packed.length();
		char segLen = 30;
		// pos starts at -1 and is incremented before each read, so each segment begins one char
		// past the length char that precedes it.
		int pos = -1;
		while (true) {
			pos++;
			table[stridx++] = decodeString(30, toXorChars(packed.substring(
					pos, pos + segLen)));
			if ((pos += segLen) >= len)
				break;
			segLen = packed.charAt(pos);
		}

		packed = "";
		len = packed.length();
		segLen = 3;
		pos = -1;
		while (true) {
			pos++;
			table[stridx++] = decodeString(12, toXorChars(packed.substring(
					pos, pos + segLen)));
			if ((pos += segLen) >= len)
				break;
			segLen = packed.charAt(pos);
		}

		stringTable = table;

	}

	/**
	 * Returns the string's chars, with the first XORed with 125 when the string is shorter than
	 * two chars; longer strings pass through unchanged.
	 */
	private static char[] toXorChars(String prefix) {
		char[] buf = prefix.toCharArray();
		int keyNum = prefix.length();

		if (keyNum < 2) {
			short seed = 125;
			buf[0] ^= seed;
		}
		return buf;
	}

	/**
	 * XORs each char in place with key XOR a mask that cycles through seven values by position,
	 * then returns the interned string, so equal results share one instance.
	 */
	private static String decodeString(int key, char[] buf) {
		char[] now = buf;
		int max = buf.length;
		for (int cnt = 0; cnt < max; cnt++) {
			int mask;
			switch (cnt % 7) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 74;
				break;
			case 3:
				mask = 68;
				break;
			case 4:
				mask = 120;
				break;
			case 5:
				mask = 47;
				break;
			default:
				mask = 125;
				break;
			}
			now[cnt] ^= (key ^ mask);
		}
		return new String(now).intern();
	}

}
