package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import unnamed.ComponentUtil;

/** Transforms between Java coordinates and drawing coordinates.
 * The adjust transform (passed in by the caller) maps drawing coordinates to Java coordinates.
 * The inverse transformation is also calculated and used to transform Java coordinates to the
 * 'drawing space.'
 */
public class SelfDrawnComponent
{
	/** Transform from Java coordinates to drawing coordinates. */
	private AffineTransform inverseTransform;
	/** Transform from drawing coordinates to Java coordinates.  It's the same as was set 
	 * by the setAdjustTransform() method. */
	private AffineTransform adjustTransform;
	
	//-----------------------------------------------------------------------[ setBaseTransformAndAdjust ]
	/** Gets the base transform of the caller's graphics and sets this transformer's 
	 * adjust transform to the transform which is returned.
	 * @param g Graphics context.
	 * @return The base AffineTransform.
	 */
	public AffineTransform setBaseTransformAndAdjust(Graphics g)
	{
		// The cast requires a Graphics2D; any other Graphics fails with ClassCastException.
		AffineTransform at = ComponentUtil.getBaseTransform((Graphics2D) g);
		this.setAdjustTransform(at);
		return at;
	}

	//---------------------------------------------------------------------------------------[ setBaseTransform ] [static]
	/** See getBaseTransform() in {@link ComponentUtil}. */
	public static AffineTransform setBaseTransform(Graphics g)
	{
		// Despite its name, this changes no state; it only returns the base transform.
		return ComponentUtil.getBaseTransform((Graphics2D) g);
	}
	
	//---------------------------------------------------------------------------------------[ setAdjustTransform ]
	/** Save the adjust transform.  The transform should be one which can be used to translate drawing 
	 * space coordinates in order to arrive at Java coordinate values.
	 * @param at	"Adjust" transform to use to determine painted position.
	 */
	public void setAdjustTransform(AffineTransform at)
	{
		try {
			adjustTransform = new AffineTransform(at);
			// adjustTransform is replaced before the inverse is computed. A non-invertible
			// transform therefore leaves the new adjust transform paired with the previous
			// inverse, or with none, in which case the javaToDrawing methods pass values through
			// unchanged.
			inverseTransform = at.createInverse();
		} catch (NoninvertibleTransformException e) {
			// The inverse transform is left as it was.
		}
	}// setAdjustTransform
	
	//---------------------------------------------------------------------------------------[ javaToDrawingW ]
	/** Translate a width dimension in terms of Java coordinates to 'drawing space'.  If no adjust transform has 
	 * yet been set then this method will simply return the value sent in.  The result is rounded up. */
	public int javaToDrawingW(int width)
	{
		if(inverseTransform == null) {
			return width;
		} else {
			// Only the scale component is used; translation, rotation and shear are ignored.
			// Example: scale 0.5 and width 7 give ceil(3.5) = 4.
			return (int)(Math.ceil(width * inverseTransform.getScaleX()));
		}
	}// javaToDrawingW
	
	//---------------------------------------------------------------------------------------[ javaToDrawingH ]
	/** Translate height in terms of Java coordinates to 'drawing space'.  If no adjust transform has 
	 * yet been set then this method will simply return the value sent in.  The result is rounded up. */
	public int javaToDrawingH(int height)
	{
		if(inverseTransform == null) {
			return height;
		} else {
			return (int)(Math.ceil(height * inverseTransform.getScaleY()));
		}
	}// javaToDrawingH
	
	//---------------------------------------------------------------------------------------[ javaToDrawing ]
	/** Translate a point in terms of Java coordinates to a point in the 'drawing space'.  
	 * @param pt	Point to be adjusted.
	 */
	public void javaToDrawing(Point pt)
	{
		if(inverseTransform != null) {
			Point2D p2d = new Point2D.Double(pt.x, pt.y);
			// Points go through the full inverse, translation included, and are rounded to the
			// nearest pixel.
			p2d = inverseTransform.transform(p2d, null);
			pt.x = (int) Math.round(p2d.getX());
			pt.y = (int) Math.round(p2d.getY());
		}
	}// javaToDrawing
	
	//---------------------------------------------------------------------------------------[ javaToDrawing ]
	/** Translate a dimension in terms of Java coordinates to a dimension in the 'drawing space'.  
	 * @param dim	Dimension to be adjusted.
	 */
	public void javaToDrawing(Dimension dim)
	{
		if(inverseTransform != null) {
			// Sizes here round to nearest, unlike javaToDrawingW/H, which round up. Example: width
			// 5 at scale 0.25 gives 1 here and 2 there.
			dim.width  = (int) Math.round(dim.width  * inverseTransform.getScaleX());
			dim.height = (int) Math.round(dim.height * inverseTransform.getScaleY());
		}
	}// javaToDrawing
	
	//---------------------------------------------------------------------------------------[ javaToDrawing ]
	/** Translate a rectangle in terms of Java coordinates to a rectangle in the 'drawing space'.  
	 * @param r		Rectangle to be adjusted.
	 */
	public void javaToDrawing(Rectangle r)
	{
		if(inverseTransform != null) {
			Point2D p2d = new Point2D.Double(r.x, r.y);
			p2d = inverseTransform.transform(p2d, null);
			r.x = (int) Math.round(p2d.getX());
			r.y = (int) Math.round(p2d.getY());
			// The corner is transformed as a point, but width and height are only scaled, so
			// rotation or shear is not reflected in the size.
			r.width  = (int) Math.round(r.width  * inverseTransform.getScaleX());
			r.height = (int) Math.round(r.height * inverseTransform.getScaleY());
		}
	}// javaToDrawing

	//---------------------------------------------------------------------------------------[ drawingToJava ]
	/** Translate a drawing space dimension to a Java coordinate system dimension.
	 * @param dim	Dimension to adjust. 	
	 */
	public void drawingToJava(Dimension dim)
	{
		if(adjustTransform != null) {
			// Rounded up. Example: width 5 at scale 1.5 becomes 8.
			dim.width  = (int) Math.ceil(dim.width  * adjustTransform.getScaleX());
			dim.height = (int) Math.ceil(dim.height * adjustTransform.getScaleY());
		}
	}

	//---------------------------------------------------------------------------------------[ drawingToJava ]
	/** Translate a drawing space rectangle to a Java coordinate system rectangle.
	 * @param r		Rectangle to adjust. 	
	 */
	public void drawingToJava(Rectangle r)
	{
		if(adjustTransform != null) {
			Point2D p2d = new Point2D.Double(r.x, r.y);
			// The corner takes the full adjust transform; the size takes only the scale and is
			// rounded up.
			p2d = adjustTransform.transform(p2d, null);
			r.x = (int) Math.round(p2d.getX());
			r.y = (int) Math.round(p2d.getY());
			r.width  = (int) Math.ceil(r.width  * adjustTransform.getScaleX());
			r.height = (int) Math.ceil(r.height * adjustTransform.getScaleY());
		}
	}// drawingToJava

	//---------------------------------------------------------------------------------------[ getScale ]
	/** Return the horizontal scale of the inverse transform, or 1.0 if none is set. */
	public double getScale()
	{
		if(inverseTransform == null) {
			return 1.0d;
		} else {
			// Only the horizontal scale is reported, and scaleFont uses it for both axes.
			return inverseTransform.getScaleX();
		}
	}
	
	//-----------------------------------------------------------------------------------[ scaleFont ]
	/** Scale the size of the supplied font by the current scale.
	 * @param font The source font.
	 * @return Font modified to match the destination screen. */
	protected Font scaleFont(Font font)
	{
		if(inverseTransform == null) {
			return font;
		} else {
			// getSize() is an integer, so a fractional point size is dropped before scaling.
			// Example: size 12 at scale 1.5 gives 18.
			return font.deriveFont((float)font.getSize() * (float) getScale());
		}
	}//scaleFont

	//-----------------------------------------------------------------------------------[ scaleFont ]
	/** Scale the size of the supplied font by the current scale and set its style.
	 * @param font The source font.
	 * @param style The style constant for the new font
	 * @return Font modified to match the destination screen. */
	protected Font scaleFont(Font font, int style)
	{
		if(inverseTransform == null) {
			return font;
		} else {
			return font.deriveFont(style, (float)font.getSize() * (float) getScale());
		}
	}//scaleFont

}// class SelfDrawnComponent
