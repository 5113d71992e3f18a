package solsavo.viewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import solsavo.Colors;
import solsavo.Drawing;

import unnamed.ComponentUtil;

/**
 * Helper routines for painting.
 */
public class PaintUtil
{
	/**
	 * Draws an arrow.  The arrowhead's length is getHeadLength(headWidth); if the arrow is shorter
	 * than that, the tail is moved back so that the whole head fits.
	 * @param x,y Arrow tail position.
	 * @param x1,y1 Arrow head tip position.
	 * @param shaftWidth The arrow shaft's width in pixels.
	 * @param headWidth  The arrowhead's half width in pixels.
	 */
	public static void drawArrow(Graphics2D g, double x, double y, double x1, double y1, int shaftWidth, int headWidth)
	{
		// Exact equality sends axis-aligned arrows to the pixel-snapped helpers; the path below
		// only runs when both dx and dy are nonzero.
		if(y == y1) 
			drawHorzArrow(g, y, x, x1, shaftWidth, headWidth);

		else if(x == x1) 
			drawVertArrow(g, x, y, y1, shaftWidth, headWidth);

		else {
			final int incr = getHeadLength(headWidth);

			// The head/line-width ratio.
			double hr = headWidth/(shaftWidth/2.0);

			double dy = y1-y;
			double dx = x1-x;
			// Despite its name, slope is the tail-to-tip length.
			double slope = Math.sqrt(dx*dx + dy*dy);

			// If the arrow is too short, then move the tail back.
			if(slope <= incr) {
				if(slope == 0) x = x1-incr;
				else {
					// The tail moves along the same direction so the length becomes exactly incr.
					// Example: incr 6 and length 3 give s 2, doubling the tail's distance from the
					// tip. The shaft then has zero length and only the head is filled.
					double s = incr/slope;
					x = x1 - dx*s;
					y = y1 - dy*s;
				}
				dy = y1-y;
				dx = x1-x;
				slope = incr;
			}

			GeneralPath gp = new GeneralPath();
			// (offx, offy) is the shaft's half-width along the perpendicular (dy, -dx)/length.
			// Example: dx 3, dy 4, shaftWidth 4 give length 5, offx 1.6, offy 1.2.
			double offx = (float)(dy*(shaftWidth/2.0)/slope);
			double offy = (float)(dx*(shaftWidth/2.0)/slope);

			gp.moveTo((float)(x-offx), (float)(y+offy));	// Upper tail.
			gp.lineTo((float)(x+offx), (float)(y-offy));	// Lower tail.

			// (xh, yh) is the head's base, incr back from the tip along the shaft.
			double xh = x + ((dx*(slope-incr))/slope);
			double yh = y + ((dy*(slope-incr))/slope);

			gp.lineTo((float)(xh+offx), (float)(yh-offy));				// Under head.
			// Scaling the shaft offset by hr makes the head's half-width exactly headWidth.
			gp.lineTo((float)(xh + offx*hr), (float)(yh - offy*hr));	// Outside head.
			gp.lineTo((float)x1, (float)y1);							// The arrowhead tip.
			gp.lineTo((float)(xh - offx*hr), (float)(yh + offy*hr));	// Outside head.
			gp.lineTo((float)(xh-offx), (float)(yh+offy));				// Under head.
			gp.closePath();

			g.fill(gp);

		}//else
	}//drawArrow

	/**
	 * Draws horizontal arrow centered at <code>y</code>, shaft starting at <code>x0</code> and ending with
	 * an arrowhead at <code>x1</code>.
	 */
	public static void drawHorzArrow(Graphics2D g, double y, double x0, double x1, int shaftWidth, int headWidth)
	{
		final int incr = getHeadLength(headWidth);
		Rectangle2D rect;
		GeneralPath gp = new GeneralPath();
		// Endpoints are floored for a rightward arrow and ceiled for a leftward one. Both cases
		// pull the shaft end back by incr so the head starts where the shaft stops.
		if(x0 < x1) {
			x0 = Math.floor(x0);
			x1 = Math.floor(x1);
			x1 -= incr;
			// If the arrow is shorter than the head, the width goes negative; the rectangle then
			// fills nothing while the head is still drawn at full length.
			rect = new Rectangle2D.Double(x0, y-(float)shaftWidth/2, x1-x0, shaftWidth);

			// x1+incr is the snapped tip.
			gp.moveTo((float)x1+incr, (float)y);
			gp.lineTo((float)x1, (float)(y-headWidth));
			gp.lineTo((float)x1, (float)(y+headWidth));
		} else {
			x0 = Math.ceil(x0);
			x1 = Math.ceil(x1);
			x1 += incr;
			rect = new Rectangle2D.Double(x1, y-(float)shaftWidth/2, x0-x1, shaftWidth);

			gp.moveTo((float)x1-incr, (float)y);
			gp.lineTo((float)x1, (float)(y-headWidth));
			gp.lineTo((float)x1, (float)(y+headWidth));
		}//else

		g.fill(rect);

		gp.closePath();
		g.fill(gp);
	}//drawHorzArrow

	/**
	 * Vertical counterpart of drawHorzArrow: y0 is the tail and y1 the tip, floored for a downward
	 * arrow and ceiled for an upward one.
	 */
	public static void drawVertArrow(Graphics2D g, double x, double y0, double y1, int shaftWidth, int headWidth)
	{
		final int incr = getHeadLength(headWidth);
		Rectangle2D rect;
		GeneralPath gp = new GeneralPath();
		if(y0 < y1) {
			y0 = Math.floor(y0);
			y1 = Math.floor(y1);
			y1 -= incr;
			rect = new Rectangle2D.Double(x-(float)shaftWidth/2, y0, shaftWidth, y1-y0);

			gp.moveTo((float)x, (float)y1+incr);
			gp.lineTo((float)(x-headWidth), (float)y1);
			gp.lineTo((float)(x+headWidth), (float)y1);
		} else {
			y0 = Math.ceil(y0);
			y1 = Math.ceil(y1);
			y1 += incr;
			rect = new Rectangle2D.Double(x-(float)shaftWidth/2, y1, shaftWidth, y0-y1);

			gp.moveTo((float)x, (float)y1-incr);
			gp.lineTo((float)(x-headWidth), (float)y1);
			gp.lineTo((float)(x+headWidth), (float)y1);
		}//else

		g.fill(rect);

		gp.closePath();
		g.fill(gp);
	}//drawVertArrow

	/**
	 * Integer arithmetic truncates: headWidth 5 gives 7, headWidth 4 gives 6.
	 */
	public static int getHeadLength(final int headWidth)
	{
		// The head length is 3/2 of the head width.
		final int incr = headWidth*3/2;
		return incr;
	}


	/**
	 * Draws a filled isosceles triangle whose tip is at (<code>x</code>, <code>y</code>).  The base lies
	 * <code>2*height</code> away from the tip, to the left if <code>pointLeft</code> is true and to the
	 * right otherwise.
	 */
	public static void drawHorzTriangle(Graphics2D g, double y, double x, int height, boolean pointLeft)
	{
		GeneralPath gp = new GeneralPath();
		y = y+.5;	// Half-pixel offset.
	  
    // height 4 gives a half-base of 6, so the base is 12 pixels tall and 8 pixels from the tip.
    int width = height + height/2;  // Half of the triangle's base.
    
    int xDif = pointLeft ? -1 : 1;
    
		gp.moveTo((float)(x), (float)(y));
		gp.lineTo((float)x + height*2*xDif, (float)y - width);
		gp.lineTo((float)x + height*2*xDif, (float)y + width);
		gp.closePath();

		g.fill(gp);
	}//drawHorzTriangle


	/**
	 * Draws a filled isosceles triangle whose tip is at (<code>x</code>, <code>y</code>).  The base lies
	 * <code>2*width</code> away from the tip, below it if <code>pointDown</code> is true and above it
	 * otherwise.
	 */
	public static void drawVertTriangle(Graphics2D g, double x, double y, int width, boolean pointDown)
	{
		GeneralPath gp = new GeneralPath();
		x = x+.5;	// Half-pixel offset.
	  
    // width 3 gives a half-base of 4 and a triangle 6 pixels deep.
    int height = width + width/2;  // Half of the triangle's base.
    
    int yDif = pointDown ? 1 : -1;
    
		gp.moveTo((float)(x), (float)(y));
		gp.lineTo((float)x - height, (float)y + width*2*yDif);
		gp.lineTo((float)x + height, (float)y + width*2*yDif);
		gp.closePath();

		g.fill(gp);
	}//drawVertTriangle

	/**
	 * Draws a horizontal line by filling a rectangle.
	 * @param x1,x2,y The endpoints (x1, x2) and the center line (y).
	 */
	public static void drawHorzLine(Graphics2D g, double y, double x1, double x2, int lineWidth)
	{
		// The rectangle is centred on y, and the endpoints may come in either order. Example: y
		// 10, lineWidth 3 covers 8.5 to 11.5.
		g.fill(new Rectangle2D.Double(Math.min(x1, x2), y-lineWidth/2d, Math.abs(x2 - x1), lineWidth));
	}

	/**
	 * Draws a vertical line by filling a rectangle.
	 * @param y1,y2,x The endpoints (y1, y2) and the center line (x).
	 */
	public static void drawVertLine(Graphics2D g, double x, double y1, double y2, int lineWidth)
	{
		g.fill(new Rectangle2D.Double(x-lineWidth/2d, Math.min(y1, y2), lineWidth, Math.abs(y2 - y1)));
	}


	/**
	 * Draws a rectangle outline using FillRect.
	 * @param lineWidth The rectangle's edge width in pixels.  The edges lie inside the given bounds.
	 */
	public static void drawRect(Graphics g, int x, int y, int width, int height, int lineWidth)
	{
		// Left and right edges take the full height; top and bottom fit between them so no corner
		// pixel is filled twice.
		g.fillRect(x, y, lineWidth, height);										// Left edge.
		g.fillRect(x+lineWidth, y, width-lineWidth-lineWidth, lineWidth);			// Top edge.
		g.fillRect(x+lineWidth, y+height-lineWidth, width-lineWidth-lineWidth, lineWidth);	// Bottom edge.
		g.fillRect(x+width-lineWidth, y, lineWidth, height);						// Right edge.
	}//drawRect

	/**
	 * Like drawRect, but uses bounds.x, bounds.y, bounds.width and bounds.height.
	 */
	public static void drawRect(Graphics g, Rectangle bounds, int lineWidth)
	{
		PaintUtil.drawRect(g, bounds.x, bounds.y, bounds.width, bounds.height, lineWidth);
	}


	/**
	 * NOTE: What this method does not do is change the g.drawString() font.  What this method assumes
	 * is that you have taken care of this.
	 */
	public static void drawCenteredText(String text, Graphics2D g, Rectangle r)
	{
		Rectangle2D strSize = ComponentUtil.stringBounds(text, g.getFontMetrics(), g);

		// The stringBounds y is the text top relative to the baseline, negative for normal text.
		// Example: y -12, height 16 gives (int)(8.25-12) = -3, putting the baseline 3 below r's
		// middle.
		int baseline = (int)(((strSize.getHeight()+.5)/2d) + strSize.getY());

		g.drawString(text, r.x+(r.width-(int)(strSize.getWidth()+.5))/2, 
						r.y+r.height/2-baseline);
	}


	/**
	 * Like drawCenteredText, but only horizontally centered.  The string will be drawn with the given y.
	 */
	public static void drawHCenteredText(String text, Graphics2D g, Rectangle r, int y)
	{
		int strWidth = ComponentUtil.stringWidth(text, g.getFontMetrics(), g);
		// A label wider than r gets a negative offset and starts left of r.
		g.drawString(text, r.x+(r.width-strWidth)/2, y);
	}


	public static void drawVCenteredText(String text, Graphics2D g, Rectangle r, int x)
	{
		Rectangle2D strSize = ComponentUtil.stringBounds(text, g.getFontMetrics(), g);

		// Same as drawCenteredText, without the half-pixel rounding of the height.
		int baseline = (int)((strSize.getHeight()/2d) + strSize.getY());

		g.drawString(text, x, r.y+r.height/2-baseline);
	}

	/**
	 * Draws a filled round rectangle.
	 * @param radius The radius of the corner curves.
	 */
	public static void fillRoundRect(Graphics g, double x, double y, double width, double height, double radius)
	{
		GeneralPath gp = new GeneralPath();
		appendRoundRectPath(gp, x, y, width, height, radius);
		((Graphics2D)g).fill(gp);
	}//fillRoundRect

	/**
	 * Four quarter arcs run clockwise on screen from the top-left corner. Each later arc is
	 * connected by a line, which forms the straight edges. The first is not connected, so earlier
	 * content of gp is not joined to it.
	 */
	private static void appendRoundRectPath(GeneralPath gp, double x, double y, double width, double height, double radius)
	{
		gp.append(new Arc2D.Double(x,
						y,
						radius*2,
						radius*2,
						180, -90,
						Arc2D.OPEN), false);
		gp.append(new Arc2D.Double(x+width-radius*2,
						y,
						radius*2,
						radius*2,
						90, -90,
						Arc2D.OPEN), true);
		gp.append(new Arc2D.Double(x+width-radius*2,
						y+height-radius*2,
						radius*2,
						radius*2,
						0, -90,
						Arc2D.OPEN), true);
		gp.append(new Arc2D.Double(x,
						y+height-radius*2,
						radius*2,
						radius*2,
						-90, -90,
						Arc2D.OPEN), true);
		gp.closePath();

	}//appendRoundRectPath


	/**
	 * Draws a round rectangle with a second round rectangle inset by <code>borderWidth</code>.
	 * The outer shape is filled with <code>bgColor</code>, the inset one with <code>borderColor</code>.
	 * @param borderWidth The inset of the inner rectangle in pixels.
	 * @param radius The radius of the corner curves.
	 */
	public static void drawOutlinedRoundRect(Graphics g, double x, double y, double width, double height, double borderWidth, double radius,
					Color borderColor, Color bgColor)
	{

		//- Fill the outer shape.
		g.setColor(bgColor);
		PaintUtil.fillRoundRect(g, x, y, width, height, radius);

		// An inset that would leave no positive width or height is skipped, so only the outer
		// shape shows.
		if(width <= borderWidth+borderWidth || height <= borderWidth+borderWidth) return;

		//- Fill the inset shape.
		g.setColor(borderColor);
		// The inner radius shrinks by the border so the corners stay roughly concentric. The 0.01
		// floor keeps the arcs from getting zero or negative size. Example: radius 6, border 2
		// gives 3.6.
		PaintUtil.fillRoundRect(g, x+borderWidth, y+borderWidth, width-borderWidth-borderWidth, height-borderWidth-borderWidth, Math.max(0.01, radius-borderWidth-0.4));
	}//drawOutlinedRoundRect


	/**
	 * Draws an outlined rectangle.
	 * @param outerBorder The inset of the inner rectangle from the given bounds.
	 * @param innerBorder The edge thickness of both rectangles; the outer rectangle lies this far
	 * outside the given bounds.
	 */
	public static void outlineRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height, int outerBorder, int innerBorder)
	{
		//-- Draw the outer border.
		g.setColor(outerColor);
		// The outer frame lies entirely outside the bounds: it grows by innerBorder on each side,
		// and its edges are innerBorder thick. The inner frame is inset by outerBorder with the
		// same thickness. Example: x 10, innerBorder 2, outerBorder 3: the outer frame starts at 8
		// and the inner at 13.
		PaintUtil.drawRect(g, x-innerBorder, y-innerBorder, width+innerBorder+innerBorder, height+innerBorder+innerBorder, innerBorder);

		//-- Draw the inner border.
		g.setColor(innerColor);
		PaintUtil.drawRect(g, x+outerBorder, y+outerBorder, width-outerBorder-outerBorder, height-outerBorder-outerBorder, innerBorder);
	}

	/**
	 * Draws an outlined rectangle using the given bounds.
	 * @param clr The outer border's color.
	 * @param insetClr The inner border's color.
	 */
	public static void outlineRect(Graphics g, Color clr, Color insetClr, Rectangle bounds, int borderWidth, int insetWidth)
	{
		// borderWidth becomes the inset (outerBorder) and insetWidth the edge thickness
		// (innerBorder).
		outlineRect(g, clr, insetClr, bounds.x, bounds.y, bounds.width, bounds.height, borderWidth, insetWidth);
	}

	/**
	 * Draws an outlined ellipse.
	 * @param x, y, width, height The ellipse's bounds.
	 * @param lineWidth The stroke width of both ellipses.
	 * @param wsp The whitespace between the two ellipses.
	 * @param outerClr The outer ellipse's color.
	 */
	public static void outlineEllipse(Graphics2D g, Color outerClr, Color innerClr,
				double x, double y, double width, double height, int wsp, int lineWidth)
	{
		// The outer ellipse's path lies extra/2 outside the bounds and the inner one extra/2
		// inside. Example: wsp 2, lineWidth 4 give extra 5, so the outer ellipse grows by 2.5 per
		// side.
		double extra = wsp+(lineWidth*0.75);

		// The caller's stroke is restored afterwards, but the colour is left as innerClr.
		Stroke s = g.getStroke();
		g.setStroke(new BasicStroke(lineWidth));

		g.setColor(outerClr);
		g.draw(new Ellipse2D.Double(x-extra/2, y-extra/2, width+extra, height+extra));

		g.setColor(innerClr);
		g.draw(new Ellipse2D.Double(x+extra/2, y+extra/2, width-extra, height-extra));

		g.setStroke(s);
	}//outlineEllipse


	/**
	 * Draws an outlined ellipse.
	 * @param wsb The whitespace between the two ellipses.
	 */
	public static void outlineEllipse(Graphics2D g, Color outerClr, Color innerClr,
				RectangularShape bounds, int wsb, int strokeWidth)
	{
		outlineEllipse(g, outerClr, innerClr,
						bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
						wsb, strokeWidth);
	}

	/**
	 * Draws the image at (ax, ay).
	 */
	public static void drawPhysicalImage(Graphics2D g, Image image, int ax, int ay)
	{
		ComponentUtil.drawImage(g, image, ax, ay);
	}//drawPhysicalImage

	public static void prepareNonAAGraphics(Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Draws indexes at given x positions.  Colour is set by routine.
	 * @param indexes The items to draw.
	 * @param startIndex The index drawn at <code>xs[0]</code>.
	 */
	public static void paintHorizontalIndexes(Graphics2D g, int[] xs, int y, int left, int right, int triangleWidth, Collection<? extends IndexItem> indexes, long startIndex)
	{
		FontMetrics fm = g.getFontMetrics();
		int fa = fm.getAscent();
		int lineHt = fm.getHeight();
		// With lineHt 16 this is 4, giving pad 2 on each side of a label.
		int childWsp = (lineHt+3)/4;	// Spacing kept between neighbouring labels.

		//-- Build list of freespace stops.
		List<List<IntPair>> lines = new ArrayList<List<IntPair>>();	// One list of occupied x-ranges per text row.
		// Each item may need a text row of its own, so there is one row list per item. Each row
		// starts with sentinel spans ending at left and starting at right, so only [left, right]
		// is free and the span searches always have a gap to test.
		for(int i = 0; i < indexes.size(); i++) {
			List<IntPair> line = new ArrayList<IntPair>();
			lines.add(line);
			line.add(new IntPair(Integer.MIN_VALUE, left));
			line.add(new IntPair(right, Integer.MAX_VALUE));
		}//for

		//-- Place the indexes.
		Collection<IndexItem> deferred = new ArrayList<IndexItem>();	// Elems that couldn't be placed per normal rules.
		boolean[][] markers = new boolean[xs.length][];
		// First pass: each label goes, centred on its column x, into the topmost row where it fits
		// with pad on both sides. If no row has room, it is deferred. Two items with the same
		// index therefore stack in successive rows.
		for(IndexItem item : indexes) {
			long idx = item.getIndex();
			// Items whose index has no column are dropped, which also keeps ix within xs.
			if(idx < startIndex || idx >= startIndex+xs.length) continue;

			String label = Util.encodeString(item.getExpression(), true);
			int ww = ComponentUtil.stringWidth(label, fm, g);
			final int pad = childWsp/2;									// Space with which children stay apart from each other.

			boolean placed = false;
			int polarity = -1;
			int ix = (int)(idx-startIndex);
			final int x = xs[ix];
			for(int row = 0; row < indexes.size(); row++) {
			  if(tryInsertSpan(x, ww/2+pad, lines.get(row))) {
					polarity = row;
					placed = true;
					break;
				}//if
			}//for

			if(!placed) {
				deferred.add(item);
				continue;		// SHORTCUT.
			}//if

			// markers[column][row] records which rows hold a label for that column; it feeds the
			// connector lines drawn at the end.
			if(markers[ix] == null) markers[ix] = new boolean[indexes.size()];
			markers[ix][polarity] = true;

			g.setColor(Drawing.getColor(Colors.VIEWER_INDEX_POINTER));
			PaintUtil.drawVertTriangle(g, x, y, triangleWidth, true);

			g.setColor(item.isPrevious() ? Drawing.getColor(Colors.FG_SUBDUED) : Drawing.getColor(Colors.FG));
			// Row 0's text sits just under the triangle, whose depth is 2*triangleWidth. With
			// triangleWidth 3, ascent 12 and lineHt 16, row 1's baseline is y+6+12+16.
			g.drawString(label, x-ww/2, y+(2*triangleWidth)+fa+(polarity*lineHt));
		}//for


		//-- Place deferred indices (i.e., indexes that will override other indexes).
		for(IndexItem item : deferred) {
			// Second pass: deferred labels are cut with chopTextLeft to right-left, then placed in
			// a free gap around x instead of centred on it.
			String label = Util.encodeString(item.getExpression(), true);

			label = Util.chopTextLeft(label, g, right-left);

			int ww = ComponentUtil.stringWidth(label, fm, g);
			final int pad = childWsp/2;

			boolean placed = false;
			long idx = item.getIndex();
			int polarity = -1;
			int ix = (int)(idx-startIndex);
			final int x = xs[ix];
			IntPair span = null;
			for(int row = 0; row < indexes.size(); row++) {
				// findGapSlot returns the reserved span so the label can be drawn at its left
				// edge.
				span = findGapSlot(x, ww/2+pad, lines.get(row));
				if(span != null) {
					polarity = row;
					placed = true;
					break;
				}//if
			}//for

			// A deferred item that fits no row is not drawn at all, not even its triangle.
			if(!placed) continue;

			if(markers[ix] == null) markers[ix] = new boolean[indexes.size()];
			markers[ix][polarity] = true;

			g.setColor(Drawing.getColor(Colors.VIEWER_INDEX_POINTER));
			PaintUtil.drawVertTriangle(g, x, y, triangleWidth, true);

			g.setColor(item.isPrevious() ? Drawing.getColor(Colors.FG_SUBDUED) : Drawing.getColor(Colors.FG));
			// The slot lies flush against a neighbour, so the text starts at the slot's left edge
			// plus pad rather than at x-ww/2.
			g.drawString(label, span.first() + pad, y+(2*triangleWidth)+fa+(polarity*lineHt));
		}//for

		//-- Draw superscript idx lines.
		int hws = Sizes.getThinEdge(lineHt);

		g.setColor(Drawing.getColor(Colors.FG_SUBDUED));

		// Here row walks the columns of xs, and marks holds that column's rows. Rows are visited
		// bottom to top. A line joins a marked row to the next marked row above it only when rows
		// lie between them, and ix -1 joins the topmost label to the triangle.
		for(int row = 0; row < markers.length; row++) {
			if(markers[row] == null) continue;
			boolean[] marks = markers[row];

			int last = -1;
			for(int ix = marks.length-1; ix >= -1; ix--) {			// -1 stands for the space just below the triangle.
				if(ix!=-1 && !marks[ix]) continue;

				if(last > ix+1) {
					// The line runs from the bottom of row ix to the top of row last. With lineHt
					// 16 and labels in rows 0 and 3, it spans y+2*triangleWidth+16 to
					// y+2*triangleWidth+48.
					PaintUtil.drawVertLine(g, xs[row] + ((hws&1)==1 ? .5 : 0d), y+(2*triangleWidth)+(lineHt*(ix+1)), y+(2*triangleWidth)+(lineHt*last), 1);
				}//if

				last = ix;
			}//for
		}//for
	}//paintHorizontalIndexes

	private static IntPair findGapSlot(final int pos, final int width, final List<IntPair> ranges)
	{
		// Looks for the gap that contains pos. If the range on its left already reaches pos, pos
		// is occupied and there is no slot.
		for(int ix = 0; ix < ranges.size()-1; ix++) {
			if(ranges.get(ix).second() >= pos) return null;
			IntPair rr = ranges.get(ix+1);
			if(rr.first() > pos) {

				// The gap must be at least width*2 wide.
				if(rr.first() - ranges.get(ix).second() < width*2) return null;

				IntPair slot;
				// The slot of width*2 sits flush against whichever neighbour is nearer to pos and
				// shares that neighbour's endpoint. Example: gap 50..200, pos 80, width 30: 30 <
				// 120, so the slot is [50, 110]. In a wide gap the slot need not contain pos.
				if(pos-ranges.get(ix).second() < rr.first()-pos) slot = new IntPair(ranges.get(ix).second(),
								ranges.get(ix).second()+width*2);
				else slot = new IntPair(rr.first()-width*2, rr.first());
				// Inserting at ix+1 keeps the list sorted for later searches.
				ranges.add(ix+1, slot);

				return slot;
			}//if
		}//for

		//- If you get here, you can't place item here.
		return null;
	}//findGapSlot

	/**
	 * @return true if the span was eligible for insertion and was thusly inserted.
	 */
	private static boolean tryInsertSpan(final int pos, final int width, final List<IntPair> ranges)
	{
		// ranges must stay sorted, non-overlapping and bracketed by the two sentinels. The span
		// [pos-width, pos+width] goes into the first gap whose right neighbour starts after
		// pos+width. It fails as soon as a range ends at or past pos-width, and touching endpoints
		// count as overlap. Example: pos 100, width 20 inserts [80, 120] only if the left
		// neighbour ends below 80 and the right one starts above 120.
		for(int ix = 0; ix < ranges.size()-1; ix++) {
			if(ranges.get(ix).second() >= pos-width) return false;
			final IntPair rr = ranges.get(ix+1);
			if(rr.first() > pos+width) {
				ranges.add(ix+1, new IntPair(pos-width, pos+width));
				return true;
			}//if
		}//for

		return false;
	}//tryInsertSpan

	/**
	 * Sets rendering hints for high-quality, anti-aliased painting with fractional metrics.
	 */
	public static void prepareGraphics(Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		ComponentUtil.setFractionalMetrics(g, true);
	}//prepareGraphics
}//class PaintUtil
