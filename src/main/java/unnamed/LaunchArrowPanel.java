/*
 * Draws a launcher: a square filled with the background, or with the viewer background while the
 * owner is highlighted, and outlined in the host's text color. Inside it goes a centered dot when
 * the owner's state is nullable; otherwise an arrow leaves the square. For LEFT the arrow runs
 * straight right to a head at the right edge; for any other position a curved tail drops to a head
 * at the bottom near the left edge. Visibility, colors and font all come from the owner panel and
 * its host component.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;

/**
 * Panel showing an arrow and a colored box that serves as a launcher.
 */
class LaunchArrowPanel extends JPanel {
    final Panel owner;
    
    LaunchArrowPanel(Panel panel) {
		this.owner = panel; // before super(): installing the UI defaults calls getForeground()
        super();
    }
    
    /**
     * Return the foreground color of the host component.
     * @return result
     */
    @Override
    public Color getForeground() {
        // Reads the owner's host, so the box outline, dot and arrow follow the host's text color.
        return owner.host.getForeground();
    }
    
    /**
     * Return the size needed to display the entire ui.
     *
	*  @return result
	*/
	@Override
	public Dimension getPreferredSize() {
		if ( !isVisible() ) return new Dimension( 0, 0 );
		
		// The host's graphics context gives font metrics; it can be null before the host is
		// displayable, and then the size is zero.
		Graphics gContext = owner.host.getGraphics();
		
		if (gContext == null) {
			return new Dimension(0, 0);
		}
		
		gContext.setFont(owner.host.getFont());
		
		FontMetrics fMetrics = gContext.getFontMetrics();
		int height = fMetrics.getHeight();
		// All parts scale with the font height; the arrowhead width is left out when nullable,
		// since that case draws a dot instead of an arrow.
		int width = Sizes.getLaunchSquare(height) + Sizes.getNarrowBorder(height)
				+ (isNullable() ? 0 : Sizes.getArrowHeadWidth(height));

		return new Dimension(width, height);
	}
	
	public boolean isNullable() {
		return owner.state != null && owner.state.nullable;
	}
	
	@Override
	public boolean isVisible() {
		if (!super.isVisible()) {
			return false;
		}
		
		// A state with text decides through its own flag; without a state or text, the owner's
		// fallback flag decides.
		return owner.state != null && owner.state.text != null
				? owner.state.visible
				: owner.fallbackVisible;
	}
	
	/**
	 * Draw the arrow and launcher button.
	 * @param ctx  the Graphics context in which to paint
	 */
	@Override
	public void paintComponent(Graphics ctx) {
		super.paintComponent(ctx);
		
		Graphics2D gCtx = (Graphics2D) ctx;
		int height = ctx.getFontMetrics().getHeight();
		
		gCtx.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		gCtx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		int h = getHeight();
		int w = getWidth();
		int headWidth = Sizes.getArrowHeadWidth(height);
		int headLength = headWidth * 3 / 2;
		int tailWidth = Sizes.getThickEdge(height);
		int edgeWidth = Sizes.getThinEdge(height);
		int dotWidth = Sizes.getNullSquare(height);
		int boxWidth = Sizes.getLaunchSquare(height);
		// An odd tail width gives 0.5, so a 3-pixel tail centered at h / 2 + 0.5 fills whole pixel
		// rows; an even width gives 0.
		float centeringShift = tailWidth % 2 * 0.5F; // deal with pixel row/col boundaries
		float vCenter = h / 2 + centeringShift;
		
		float boxCenter;
		if (owner.position == LabelHorzPosition.LEFT) {
			boxCenter = boxWidth / 2.0F + Sizes.getNarrowBorder(height);
		} else {
			boxCenter = w - boxWidth / 2.0F - Sizes.getNarrowBorder(height);
		}
		
		ColorScheme theme = ColorScheme.getInstance();
		ctx.setColor(owner.highlighted ? theme.getColor(Colors.VIEWER_BG) : getBackground());
		ctx.fillRect((int) (boxCenter - boxWidth / 2.0), (int) (vCenter - boxWidth / 2.0), boxWidth, boxWidth);
		gCtx.setColor(getForeground());
		
		PaintUtil.drawRect(ctx, (int) (boxCenter - boxWidth / 2.0), (int) (vCenter - boxWidth / 2.0), boxWidth,
				boxWidth, edgeWidth);
		
		if (isNullable()) {
			ctx.setColor(getForeground());
			ctx.fillRect((int) (boxCenter - dotWidth / 2.0), (int) (vCenter - dotWidth / 2.0), dotWidth, dotWidth);
		} else if (owner.position == LabelHorzPosition.LEFT) {
			GeneralPath arrow = new GeneralPath(); // arrowhead at right
			arrow.moveTo(w, vCenter);
			arrow.lineTo(w - headLength, vCenter - headWidth);
			arrow.lineTo(w - headLength, vCenter + headWidth);
			arrow.closePath();
			gCtx.fill(arrow); // tail at left
			
			Rectangle2D tail = new Rectangle2D.Double(boxCenter, vCenter - tailWidth / 2.0F, w - headLength - boxCenter,
					tailWidth);
			gCtx.fill(tail);
		} else {
			// One head width from the left edge, so the head's left base corner lands at x =
			// centeringShift.
			float arrowCenter = headWidth + centeringShift; // arrowhead at bottom
			GeneralPath arrow = new GeneralPath();
			arrow.moveTo(arrowCenter, h);
			arrow.lineTo(arrowCenter - headWidth, h - headLength);
			arrow.lineTo(arrowCenter + headWidth, h - headLength);
			arrow.closePath();
			
			gCtx.fill(arrow); // curved tail from the box down to the arrowhead
				
			GeneralPath tail = new GeneralPath();
			tail.moveTo(boxCenter, vCenter);
			// The control point stays at the box's center height unless that is below two head
			// lengths above the bottom; e.g. h = 40, headLength = 9, vCenter = 20 gives min(22,
			// 20) = 20.
			int ctrlY = (int) Math.min(h - 2 * headLength, vCenter);
			tail.curveTo(arrowCenter, ctrlY, arrowCenter, ctrlY, arrowCenter, h - headLength);
			
			Stroke originalStroke = gCtx.getStroke();
			// Tail line is 80% of the thick edge, at least 1; e.g. tailWidth 3 gives 2.4.
			float scale = Math.max(1, tailWidth * 0.8f);
			gCtx.setStroke(new BasicStroke(scale));
			gCtx.draw(tail);
			gCtx.setStroke(originalStroke);
		}
	}
}
