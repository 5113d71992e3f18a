/*
 * Graph node drawn as an ellipse, rectangle or rounded rectangle, with an optional texture painted
 * over its fill. The shape code comes from a constructor, from setShape, or from a GML name
 * matched against shapeNames, and setGMLvalues writes the name back. Corner size is static, so
 * setCornerSize changes the drawing and edge clipping of every rounded node. drawNode insets the
 * box by half the stroke width. edgeIntersection clips a line from an outside point to the
 * outline, and fitToLabel enlarges ellipses so the label fits inside.
 */
package unnamed;

import flgl.graph.DrawingMode;
import flgl.graph.GMLObject;
import flgl.graph.Node;
import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

public class ShapeNode extends Node
{
	public static final int SHAPE_ELLIPSE = 0;

	public static final int SHAPE_RECTANGLE = 1;

	public static final int SHAPE_ROUND_RECT = 2;

	public static final int ALIGN_TOP = 0;
	public static final int ALIGN_MIDDLE = 1;
	public static final int ALIGN_BOTTOM = 2;

	/**
	 * Indexed by shape code and ended by null, which the GML constructor's loop needs in order to
	 * stop.
	 */
	private static final String[] shapeNames;

	private static double cornerWidth;
	private static double cornerHeight;

	// instance variables

	private int shape;
	private TexturePaint texture;

	public static double getCornerWidth()
	{
		return cornerWidth;
	}

	public static double getCornerHeight()
	{
		return cornerHeight;
	}

	public static void setCornerSize(double width, double height)
	{
		cornerWidth = width;
		cornerHeight = height;
	}

	public ShapeNode(GlobalProperties globals)
	{
		this(SHAPE_ROUND_RECT, globals);
	}

	public ShapeNode(GMLObject object, GlobalProperties globals)
	{
		super(object, globals);
		String value = (String) object.getValue(gmlKeys[0], 2);
		// Matching ignores case and a later match overwrites an earlier one; with no match the
		// shape stays 0, SHAPE_ELLIPSE.
		if (value != null)
			for (int index = 0; shapeNames[index] != null; index++)
				if (value.equalsIgnoreCase(shapeNames[index]))
					shape = index;
	}

	public ShapeNode(int shape, GlobalProperties globals)
	{
		super(globals);
		this.shape = shape;
	}

	@Override
	public void copyAttributes(Node node)
	{
		// Only the shape is copied; this node keeps its own texture.
		super.copyAttributes(node);
		if (node instanceof ShapeNode)
			shape = ((ShapeNode) node).shape;
	}

	// ************************************************************************
	// painting
	// ************************************************************************

	@Override
	public void drawNode(Graphics2D g, double x, double y, double w, double h, DrawingMode mode)
	{
		x = Math.round(x);
		y = Math.round(y);
		w = Math.round(w);
		h = Math.round(h);

		if (w < 0)
			w = 0;
		if (h < 0)
			h = 0;

		Color background = getBackground(mode);

		// The cast requires a BasicStroke; any other Stroke throws ClassCastException.
		double lineWidth = ((BasicStroke) g.getStroke()).getLineWidth();
		double offset = lineWidth / 2;
		// Insetting by half the line width keeps the stroke inside the box: a width of 2 moves x
		// and y by 1 and shrinks w and h by 2.
		x += offset;
		y += offset;
		w -= 2 * offset;
		h -= 2 * offset;

		RectangularShape shape = null;

		if (this.shape == SHAPE_ELLIPSE)
			shape = new Ellipse2D.Double(x, y, w, h);
		else if (this.shape == SHAPE_RECTANGLE)
			shape = new Rectangle2D.Double(x, y, w, h);
		else if (this.shape == SHAPE_ROUND_RECT)
		{
			double width = cornerWidth, height = cornerHeight;
			// Corner arcs are capped at the box size: a corner height of 10 on a box 12 high
			// becomes 6.
			if (2 * height > h)
				height = h / 2;
			if (2 * width > w)
				width = w / 2;
			shape = new RoundRectangle2D.Double(x, y, w, h, width, height);
		}

		if (shape != null)
		{
			// The background is filled first and the texture painted over it; outline mode skips
			// both.
			if (background != null && mode != DrawingMode.OUTLINE)
			{
				g.setColor(background);
				g.fill(shape);
				if (texture != null)
				{
					g.setPaint(texture);
					g.fill(shape);
				}
			}

			// Outline mode strokes in the background colour; other modes use the foreground
			// colour.
			g.setColor((mode == DrawingMode.OUTLINE ? background : getForeground(mode)));
			g.draw(shape);
		}
	}

	// ************************************************************************
	// the edge intersection and fit-to-label methods
	// ************************************************************************

	@Override
	public DPoint3 edgeIntersection(DPoint3 outsidePoint, Graphics g, double x, double y, double z, double w,
		double h, boolean use3D, Matrix44 transform, DrawingMode mode)
	{
		// The transform scale is used only to convert the round-rect corner size into node units.
		double sx = transform.scaleX;
		double sy = transform.scaleY;
		x = Math.round(x);
		y = Math.round(y);
		w = Math.round(w);
		h = Math.round(h);

		double cx = x + w / 2;
		double cy = y + h / 2;
		DPoint3 center = new DPoint3(cx, cy, z);
		// A zero or negative box has no outline, so edges end at the center.
		if (w <= 0 || h <= 0)
			return center;

		// points off the node's plane: treat the node as a sphere around its center

		if (use3D && z != outsidePoint.z())
		{
			double radius = Math.min(w, h) / 2;
			double distance = Math.sqrt((outsidePoint.x() - cx) * (outsidePoint.x() - cx)
					+ (outsidePoint.y() - cy) * (outsidePoint.y() - cy) + (outsidePoint.z() - z)
					* (outsidePoint.z() - z));
			if (distance <= radius)
				return center;
			// Radial clip: a radius of 10 and a distance of 40 give a factor of 0.25, a quarter of
			// the way from the center toward the point.
			double factor = radius / distance;
			return new DPoint3(cx + (outsidePoint.x() - cx) * factor, cy + (outsidePoint.y() - cy) * factor, z
					+ (outsidePoint.z() - z) * factor);
		}

		// do a 2D shape check

		double temp = outsidePoint.y() - cy;
		// Dividing by w² and h² measures the point against the inscribed ellipse, whose half-axes
		// give the 0.25 bound; points inside it get the center.
		if ((outsidePoint.x() - cx) * (outsidePoint.x() - cx) / (w * w) + temp * temp / (h * h) <= 0.25)
			return center;
		// A vertical line has no finite slope, so it meets the top or bottom edge directly.
		if (outsidePoint.x() == cx)
			return (outsidePoint.y() > cy) ? new DPoint3(cx, cy + h / 2, z) : new DPoint3(cx, cy - h / 2, z);

		double slope = (outsidePoint.y() - cy) / (outsidePoint.x() - cx);

		if (shape == SHAPE_ELLIPSE)
		{
			// The line y = m·x meets the ellipse x²/(w/2)² + y²/(h/2)² = 1 at x = wh / (2√(h² +
			// m²w²)); the sign then follows the outside point's side.
			double insideX = w * h / (2 * Math.sqrt(h * h + slope * slope * w * w));
			if (outsidePoint.x() < cx)
				insideX = -insideX;
			return new DPoint3(cx + insideX, cy + slope * insideX, z);
		}
		else if (shape == SHAPE_RECTANGLE || shape == SHAPE_ROUND_RECT)
		{
			// The vertical side facing the point is tried first; if that hit lands beyond the top
			// or bottom, the line crosses a horizontal side instead.
			double px = (outsidePoint.x() > cx) ? cx + w / 2 : cx - w / 2;
			double py = outsidePoint.y() - (outsidePoint.x() - px) * slope;
			if (Math.abs(py - cy) > h / 2)
			{
				py = (outsidePoint.y() > cy) ? cy + h / 2 : cy - h / 2;
				px = outsidePoint.x() - (outsidePoint.y() - py) / slope;
			}

			if (shape == SHAPE_RECTANGLE)
				return new DPoint3(px, py, z);

			// deal with round-rect corners

			double ew = getCornerWidth() / sx;
			// Dividing by the transform scale turns the corner size into node units, capped at
			// half the box as in drawNode.
			double eh = getCornerHeight() / sy;
			if (2 * eh > h)
				eh = h / 2;
			if (2 * ew > w)
				ew = w / 2;

			double rx = px - cx, ry = py - cy;
			// A hit on the straight stretch of an edge, between the corner arcs, is already on the
			// outline.
			if (2 * rx < w - ew && -2 * rx < w - ew || 2 * ry < h - eh && -2 * ry < h - eh)
				return new DPoint3(px, py, z);

			double ex = ew / 2, ey = eh / 2;
			// Center of the corner ellipse in the hit's quadrant, inset from the box edges by its
			// half-axes.
			double ecx = (rx > 0) ? cx + w / 2 - ex : cx - w / 2 + ex;
			double ecy = (ry > 0) ? cy + h / 2 - ey : cy - h / 2 + ey;

			double dx = px - ecx;
			double dy = py - ecy;
			double scale = Math.sqrt(dx * dx + dy * dy);

			// The hit moves along its direction from the corner center onto that ellipse, scaling
			// x by ex and y by ey over the distance.
			return new DPoint3(ecx + dx * ex / scale, ecy + dy * ey / scale, z);
		}

		// unknown shape: fall back to the center
		return new DPoint3(cx, cy, z);
	}

	@Override
	public DDimension fitToLabel(double labelWidth, double labelHeight)
	{
		// 1.42 is just above √2, the factor an ellipse needs to pass through the label box's
		// corners; a 100×20 label becomes 142×28.4.
		if (shape == SHAPE_ELLIPSE)
			return new DDimension(labelWidth * 1.42, labelHeight * 1.42);
		return new DDimension(labelWidth, labelHeight);
	}

	// ************************************************************************
	// property methods
	// ************************************************************************

	public int getShape()
	{
		return shape;
	}

	public TexturePaint getTexture()
	{
		return texture;
	}

	@Override
	public void setGMLvalues(GMLObject object)
	{
		super.setGMLvalues(object);
		// shape must be 0 to 2 here; code 3 gives null and larger codes go out of range.
		object.setValue(gmlKeys[1], 2, shapeNames[shape]);
	}

	public void setShape(int shape)
	{
		this.shape = shape;
	}

	public void setTexture(TexturePaint texture)
	{
		this.texture = texture;
	}

	private static final String[] gmlKeys;
	static
	{
		// Fills five slots from segments: each segment's characters pass through xorChars and
		// decodeString, and the character after a segment gives the next segment's length.
		String[] map = new String[5];
		int b = 0;
		String s = "";
		int n = s.length();
		char c2 = '\t';
		int j = -1;
		// segments are length-prefixed; the first block uses key 14, the rest key 69
		outer: while (true)
		{
			int key = 14;
			String s2 = s.substring(++j, j + c2);
			boolean second = false;
			while (true)
			{
				String s5 = decodeString(key, xorChars(s2));
				map[b++] = s5;
				j += c2;
				if (second)
				{
					if (j >= n)
						break outer;
					c2 = s.charAt(j);
				}
				else if (j < n)
				{
					c2 = s.charAt(j);
					continue outer;
				}
				else
				{
					s = "";
					n = s.length();
					j = -1;
					c2 = 9;
				}
				key = 69;
				s2 = s.substring(++j, j + c2);
				second = true;
			}
		}
		gmlKeys = map;

		// The order ties codes to names: SHAPE_ELLIPSE reads slot 4, SHAPE_RECTANGLE slot 3 and
		// SHAPE_ROUND_RECT slot 2.
		shapeNames = new String[]
		{
			gmlKeys[4], gmlKeys[3], gmlKeys[2], null
		};
		// Default corner size, shared by all ShapeNodes until setCornerSize changes it.
		cornerWidth = cornerHeight = 10;
	}

	private static char[] xorChars(String s)
	{
		char[] arr = s.toCharArray();
		// Only one-character arrays get this extra XOR with 69 before decodeString.
		if (arr.length < 2)
			arr[0] ^= 69;
		return arr;
	}

	private static String decodeString(int key, char[] arr)
	{
		for (int i = 0, n = arr.length; i < n; i++)
		{
			int k;
			// The mask cycles through seven values by position, each combined with the caller's
			// key, and XOR makes applying it twice restore the input.
			switch (i % 7)
			{
				case 0:
					k = 109;
					break;
				case 1:
					k = 45;
					break;
				case 2:
					k = 121;
					break;
				case 3:
					k = 21;
					break;
				case 4:
					k = 73;
					break;
				case 5:
					k = 2;
					break;
				default:
					k = 69;
					break;
			}
			arr[i] ^= key ^ k;
		}
		// Interning makes equal results share one String instance.
		return new String(arr).intern();
	}
}
