package graphlayout;

import flgl.util.Matrix44;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * One view on a layout: the host component given by its scroll control, the
 * canvas the layout is drawn on and the glass pane over it, with the scroll
 * position and the transformation from graph to view coordinates.
 */
class ViewData {
	final JComponent host;
	final JComponent canvas;
	JComponent overlay;
	final List<ScrollControl> controls = new ArrayList<ScrollControl>();
	final ScrollElement scroller;
	final Matrix44 trafo = Matrix44.createIdentityMatrix();
	boolean adjusting;
	/**
	 * Last canvas size seen; starts at 0x0, so an empty canvas never reports a change.
	 */
	private final Dimension size = new Dimension();

	// drag feedback painted on the glass pane
	Point dragStart;
	Point dragPoint;
	boolean dragNodes;
	boolean dragBend;
	boolean dragEdge;
	boolean rubberBand;

	ViewData( JComponent host, JComponent canvas, ScrollElement scroller )
	{
		this.host = host;
		this.canvas = canvas;
		this.scroller = scroller;
	}

	/**
	 * Returns true if the canvas size changed since the last call, so the scroll
	 * sizes must be computed anew.
	 */
	boolean needsUpdate()
	{
		Dimension now = canvas.getSize();
		if( now.equals( size ) )
			return false;
		// Copies the values, so the next call compares against this size.
		size.setSize( now );
		return true;
	}
}
