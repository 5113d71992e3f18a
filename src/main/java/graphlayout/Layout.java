package graphlayout;

import flgl.algorithm.GraphAlgorithm;
import flgl.algorithm.GraphUpdate;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The model and view of a graph drawing: holds the graph, the selection and
 * the scale, draws the graph on any number of views (each shown through a
 * scroll control such as ScrolledLayoutCanvas, which also drives the keyboard
 * selection), lets the user select, move and connect nodes with the mouse,
 * runs layout algorithms and prints the drawing.
 */
public class Layout implements GraphUpdate, Printable {

	private static final int MARGIN = 20;
	private static final int HANDLE = 4;

	Graph graph;
	/** Nodes that are drawn after the graph's nodes but are not part of it. */
	public final List<Node> extraNodes = new ArrayList<Node>();

	/**
	 * Makes the edges drawn with a shift-drag.
	 */
	private final LayoutFactory factory = new DefaultLayoutFactory( this );
	private final List<ViewData> views = new ArrayList<ViewData>();
	private final List<LayoutPositionListener> positionListeners = new ArrayList<LayoutPositionListener>();
	private final List<LayoutDoubleClickObserver> doubleClickObservers = new ArrayList<LayoutDoubleClickObserver>();
	/** Shows the context menu of the node or edge under the mouse, or null. */
	private BiConsumer<Object, MouseEvent> popupHandler;

	/**
	 * Keeps the selection order; when selectedNode is unselected, the last remaining node takes
	 * its place.
	 */
	private final Set<Node> selectedNodes = new LinkedHashSet<Node>();
	/**
	 * Always the selected edge if there is one, else selectedNode.
	 */
	private Object selectedObject;
	private Node selectedNode;
	private Edge selectedEdge;
	private int selectedBend = -1;
	/**
	 * The node that keyboard edge stepping goes round and that shift-drag edges start from;
	 * unselectItems leaves it set.
	 */
	private Node anchorNode;

	private double globalScale = 1.0;
	private final ScaleElement scaleElement;
	private double minX, minY, maxX, maxY;
	private final PrintData printData = new PrintData();

	public Layout( Graph graph )
	{
		this.graph = graph;
		this.scaleElement = new ScaleElement() {
			@Override
			public void setAdjusting( boolean adjusting )
			{
				// While a scale control is being adjusted, views paint without antialiasing; the
				// end of the adjustment repaints them with it.
				for( ViewData view : views )
					view.adjusting = adjusting;
				if( !adjusting )
					paintOverAll();
			}

			@Override
			public void setScale( double scale )
			{
				// The new scale is read back through getScale, so only the views are recomputed
				// here.
				updateView();
			}
		};
	}

	// ------------------------------------------------------------------ graph

	public Graph getGraph()
	{
		return graph;
	}

	/** Shows another graph; the selection is cleared. */
	public void setGraph( Graph graph )
	{
		this.graph = graph;
		// Cleared first, since the selected nodes belong to the old graph and would still be
		// painted.
		unselectItems();
		updateView();
	}

	public void addNode( Node node )
	{
		graph.addNode( node );
		updateView();
	}

	public void addEdge( Edge edge )
	{
		graph.insertEdge( edge, false );
		updateView();
	}

	/**
	 * Runs a layout algorithm on the graph (on the selected nodes only, where the
	 * algorithm supports it) and shows the result.
	 * @return null, or the message of the algorithm saying why it did nothing.
	 */
	public String apply( GraphAlgorithm algorithm )
	{
		String message = algorithm.compute( graph, this );
		updateView();
		return message;
	}

	// ------------------------------------------------------------------ GraphUpdate

	/** The horizontal room between nodes: the widest node and a margin. */
	@Override
	public double getHSpacing()
	{
		double spacing = 0;
		for( NodeIterator i = new NodeIterator( this ); i.hasNext(); )
			spacing = Math.max( spacing, i.next().getWidth() );
		// A widest node of 60 gives 80.
		return spacing + MARGIN;
	}

	/** The vertical room between nodes: twice the highest node. */
	@Override
	public double getVSpacing()
	{
		double spacing = 0;
		for( NodeIterator i = new NodeIterator( this ); i.hasNext(); )
			spacing = Math.max( spacing, i.next().getHeight() );
		// A highest node of 30 gives 80. Both loops count invisible nodes too.
		return 2 * spacing + MARGIN;
	}

	@Override
	public boolean isSelected( Node node )
	{
		return selectedNodes.contains( node );
	}

	@Override
	public Node getSelectedNode()
	{
		return selectedNode;
	}

	// ------------------------------------------------------------------ selection

	/** Returns the selected node or edge that the keys work on, or null. */
	public Object getSelectedObject()
	{
		return selectedObject;
	}

	public Edge getSelectedEdge()
	{
		return selectedEdge;
	}

	/** Returns the index of the selected bend of the selected edge, or -1. */
	public int getSelectedBend()
	{
		return selectedBend;
	}

	public void setSelectedBend( int bend )
	{
		selectedBend = bend;
		paintOverAll();
	}

	public Node[] getSelectedNodes()
	{
		return selectedNodes.toArray( new Node[ selectedNodes.size() ] );
	}

	public void setNodeSelected( Node node, boolean selected )
	{
		if( selected ) {
			selectedNodes.add( node );
			selectedNode = node;
			selectedEdge = null;
			selectedBend = -1;
			anchorNode = node;
		} else {
			selectedNodes.remove( node );
			if( selectedNode == node ) {
				selectedNode = null;
				// The last remaining node in selection order becomes the selected node, or null if
				// none is left.
				for( Node n : selectedNodes )
					selectedNode = n;
			}
		}
		selectedObject = selectedEdge != null ? selectedEdge : selectedNode;
	}

	/** Clears the selection without repainting. */
	public void unselectItems()
	{
		selectedNodes.clear();
		selectedObject = null;
		selectedNode = null;
		selectedEdge = null;
		selectedBend = -1;
	}

	/** Clears the selection and tells the position listeners. */
	public void unselectAll()
	{
		unselectItems();
		firePositionChanged( null, null );
	}

	private void selectEdge( Edge edge, int bend )
	{
		unselectItems();
		selectedEdge = edge;
		selectedObject = edge;
		selectedBend = bend;
	}

	/**
	 * Selects the next (direction 1) or previous (-1) visible node after the
	 * selected one, or after the node the selected edge was reached from.
	 */
	public void changeSelectedNode( int direction )
	{
		List<Node> nodes = new ArrayList<Node>();
		for( NodeIterator i = new NodeIterator( this ); i.hasNext(); ) {
			Node node = i.next();
			if( node.isVisible() )
				nodes.add( node );
		}
		if( nodes.isEmpty() )
			return;
		// selectEdge clears selectedNode, so with an edge selected the anchor is the starting
		// point.
		Node from = selectedNode != null ? selectedNode : selectedEdge != null ? anchorNode : null;
		int index = nodes.indexOf( from );
		// With no start node, or one that is now hidden, stepping starts at the first or last
		// node. floorMod wraps around: index 0 going back among 5 nodes gives 4.
		if( index < 0 )
			index = direction > 0 ? 0 : nodes.size() - 1;
		else
			index = Math.floorMod( index + direction, nodes.size() );
		unselectItems();
		setNodeSelected( nodes.get( index ), true );
		firePositionChanged( null, null );
		paintOverAll();
	}

	/**
	 * Steps through the bends of the selected edge; without a selected bend, steps
	 * through the edges of the selected node (or of the node the selected edge
	 * was reached from).
	 */
	public void changeSelectedEdgeOrBend( int direction )
	{
		if( selectedEdge != null && selectedBend >= 0 ) {
			int bend = selectedBend + direction;
			// Stepping past the last bend or before the first gives -1, so the next call steps
			// through edges again.
			selectedBend = bend < selectedEdge.getNumBends() ? bend : -1;
			paintOverAll();
			return;
		}
		Node from = selectedNode != null ? selectedNode : anchorNode;
		if( from == null )
			return;
		List<Edge> edges = new ArrayList<Edge>();
		for( Edge edge : graph.getConnectedEdges( from ) ) {
			if( edge.isVisible() )
				edges.add( edge );
		}
		if( edges.isEmpty() )
			return;
		// This is -1 when no edge, or an edge of another node, is selected.
		int index = edges.indexOf( selectedEdge );
		if( index < 0 )
			index = direction > 0 ? 0 : edges.size() - 1;
		else
			index = Math.floorMod( index + direction, edges.size() );
		selectEdge( edges.get( index ), -1 );
		// Set after selectEdge so that later steps keep going round the same node.
		anchorNode = from;
		firePositionChanged( null, null );
		paintOverAll();
	}

	// ------------------------------------------------------------------ listeners

	public void addPositionListener( LayoutPositionListener listener )
	{
		positionListeners.add( listener );
	}

	public void addDoubleClickObserver( LayoutDoubleClickObserver observer )
	{
		doubleClickObservers.add( observer );
	}

	/** Sets what shows the context menu of a node or edge (given with the mouse event of the popup trigger). */
	public void setPopupHandler( BiConsumer<Object, MouseEvent> handler )
	{
		popupHandler = handler;
	}

	private void firePositionChanged( ViewData view, Point mouse )
	{
		DPoint3 position = null;
		if( view != null && mouse != null ) {
			double scale = getScale( null );
			// This inverts the view transformation: at scale 2 and offset 20, mouse x 60 is graph
			// x 20.
			position = new DPoint3( ( mouse.x - view.trafo.matrix[ 0 ][ 3 ] ) / scale,
					( mouse.y - view.trafo.matrix[ 1 ][ 3 ] ) / scale, 0.0 );
		}
		LayoutPositionEvent event = new LayoutPositionEvent( position != null, position, selectedNode, selectedEdge );
		for( LayoutPositionListener listener : positionListeners )
			listener.positionChanged( event );
	}

	// ------------------------------------------------------------------ scale

	public void addScaleControl( ScaleControl control )
	{
		scaleElement.addScaleControl( control );
	}

	/** Returns the number of pixels of the view per graph unit. */
	public double getScale( ScrollControl view )
	{
		// The view is not used: all views share one scale.
		return scaleElement.getScale() * globalScale;
	}

	/** Sets the scale that all drawings get from the size of the user interface font. */
	public void setGlobalScale()
	{
		Font font = UIManager.getFont( "Label.font" );
		// A 12-point font gives 1.0, an 18-point font 1.5.
		globalScale = font == null ? 1.0 : font.getSize2D() / 12.0;
		updateView();
	}

	/** Converts a distance in pixels of the given view to graph units. */
	public DDimension fromFractionalSize( int width, int height, ScrollControl view )
	{
		double scale = getScale( view );
		// 100 pixels at scale 2 are 50 graph units.
		return new DDimension( width / scale, height / scale );
	}

	// ------------------------------------------------------------------ views

	/**
	 * Connects a scroll control to the view shown in the given component; the
	 * first control of a component makes the view, drawn in the component.
	 */
	public void addScrollControl( ScrollControl control, JComponent host )
	{
		ViewData view = null;
		for( ViewData v : views ) {
			if( v.host == host )
				view = v;
		}
		// Views are found by their host, so further controls of the same component share its view.
		if( view == null )
			view = createView( host );
		view.controls.add( control );
		view.scroller.addScrollControl( control );
		updateView();
	}

	private ViewData createView( JComponent host )
	{
		ViewCanvas canvas = new ViewCanvas();
		ViewScroller scroller = new ViewScroller();
		ViewData view = new ViewData( host, canvas, scroller );
		canvas.view = view;
		scroller.view = view;
		GlassData glassData = new GlassData( host, view );
		GlassPanel overlay = new GlassPanel( this, glassData );
		overlay.setOpaque( false );
		view.overlay = overlay;

		// With no layout manager, the children are sized only by setSize.
		host.setLayout( null );
		// Added first, the overlay is at the top of the z-order, so it paints over the canvas and
		// gets the mouse events.
		host.add( overlay );
		host.add( canvas );
		canvas.setSize( host.getSize() );
		overlay.setSize( host.getSize() );
		// The host must be able to take focus: paintView uses the list selection color only while
		// the host owns the focus.
		host.setFocusable( true );
		host.addFocusListener( new FocusRefreshListener( this, glassData ) );
		host.addComponentListener( new ResizeAdapter( this, view ) );
		MouseHandler mouse = new MouseHandler( view );
		overlay.addMouseListener( mouse );
		overlay.addMouseMotionListener( mouse );
		views.add( view );
		return view;
	}

	private ViewData viewOf( ScrollControl control )
	{
		for( ViewData view : views ) {
			if( view.controls.contains( control ) )
				return view;
		}
		// An unknown control falls back to the first view; the result is null only when there is
		// no view.
		return views.isEmpty() ? null : views.get( 0 );
	}

	/** Scrolls the view of the given control; the source control is not told. */
	public void setPosition( double x, double y, ScrollControl source, ScrollControl view )
	{
		ViewData data = viewOf( view );
		if( data != null )
			data.scroller.setPosition( x, y, source );
	}

	/** Computes the size of the drawing anew and tells all views. */
	public void updateView()
	{
		computeBounds();
		double scale = getScale( null );
		// The content size is the drawing size plus a margin on each side: 100 units wide at scale
		// 2 gives 240 pixels.
		double contentWidth = ( maxX - minX ) * scale + 2 * MARGIN;
		double contentHeight = ( maxY - minY ) * scale + 2 * MARGIN;
		for( ViewData view : views ) {
			view.needsUpdate();
			updateTrafo( view );
			view.scroller.setSize( contentWidth, contentHeight, view.canvas.getWidth(), view.canvas.getHeight() );
		}
		paintOverAll();
	}

	/** Repaints all views. */
	public void paintOverAll()
	{
		for( ViewData view : views ) {
			view.canvas.repaint();
			view.overlay.repaint();
		}
	}

	private void computeBounds()
	{
		boolean first = true;
		// With no visible node, the bounds stay at the origin, apart from any bends.
		minX = minY = maxX = maxY = 0;
		for( NodeIterator i = new NodeIterator( this ); i.hasNext(); ) {
			Node node = i.next();
			if( !node.isVisible() )
				continue;
			double w = node.getWidth() / 2, h = node.getHeight() / 2;
			if( first ) {
				minX = node.getX() - w;
				maxX = node.getX() + w;
				minY = node.getY() - h;
				maxY = node.getY() + h;
				first = false;
			}
			include( node.getX() - w, node.getY() - h );
			include( node.getX() + w, node.getY() + h );
		}
		// Bends count whether or not their edge is visible.
		for( Iterator<Edge> i = graph.getEdges(); i.hasNext(); ) {
			Edge edge = i.next();
			if( edge == null )
				break;
			for( int b = 0; b < edge.getNumBends(); b++ )
				include( edge.getBend( b ).x(), edge.getBend( b ).y() );
		}
	}

	private void include( double x, double y )
	{
		minX = Math.min( minX, x );
		maxX = Math.max( maxX, x );
		minY = Math.min( minY, y );
		maxY = Math.max( maxY, y );
	}

	private void updateTrafo( ViewData view )
	{
		double scale = getScale( null );
		// This maps minX to MARGIN pixels before scrolling: minX -10 at scale 2 gives dx 40.
		setTrafo( view.trafo, scale, MARGIN - minX * scale - view.scroller.getXOffset(),
				MARGIN - minY * scale - view.scroller.getYOffset() );
	}

	private static void setTrafo( Matrix44 trafo, double scale, double dx, double dy )
	{
		double[][] m = trafo.matrix;
		for( int i = 0; i < 4; i++ )
			java.util.Arrays.fill( m[ i ], 0.0 );
		// z is scaled too; scaleX and scaleY give the screen size of nodes in getScreenRect.
		m[ 0 ][ 0 ] = m[ 1 ][ 1 ] = m[ 2 ][ 2 ] = scale;
		m[ 3 ][ 3 ] = 1.0;
		m[ 0 ][ 3 ] = dx;
		m[ 1 ][ 3 ] = dy;
		trafo.scaleX = trafo.scaleY = scale;
	}

	/** Returns the bounds of a node in the coordinates of the given view. */
	public Rectangle2D.Double getScreenRect( Node node, ScrollControl view )
	{
		ViewData data = viewOf( view );
		// Without a view, the rectangle is in graph units.
		Matrix44 trafo = data == null ? Matrix44.createIdentityMatrix() : data.trafo;
		DPoint3 center = node.getPosition3().transform( trafo );
		// The node position is its centre.
		double w = node.getWidth() * trafo.scaleX, h = node.getHeight() * trafo.scaleY;
		return new Rectangle2D.Double( center.x() - w / 2, center.y() - h / 2, w, h );
	}

	/** Returns the bounds of the handle of a bend in the coordinates of the given view. */
	public Rectangle2D.Double getScreenRect( Edge edge, int bend, ScrollControl view )
	{
		ViewData data = viewOf( view );
		Matrix44 trafo = data == null ? Matrix44.createIdentityMatrix() : data.trafo;
		DPoint3 point = edge.getBend( bend ).transform( trafo );
		return new Rectangle2D.Double( point.x() - HANDLE, point.y() - HANDLE, 2 * HANDLE, 2 * HANDLE );
	}

	// ------------------------------------------------------------------ painting

	private void paintView( ViewData view, Graphics2D g )
	{
		g.setColor( view.host.getBackground() );
		g.fillRect( 0, 0, view.canvas.getWidth(), view.canvas.getHeight() );
		// Antialiasing is left off while a scale or scroll control is being adjusted.
		if( !view.adjusting )
			g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		paintGraph( g, view.trafo );

		Color selection = UIManager.getColor( "List.selectionBackground" );
		if( selection == null || !view.host.isFocusOwner() )
			selection = Color.GRAY;
		g.setColor( selection );
		g.setStroke( new BasicStroke( 2f ) );
		for( Node node : selectedNodes )
			g.draw( getScreenRect( node, view.controls.isEmpty() ? null : view.controls.get( 0 ) ) );
		if( selectedEdge != null ) {
			g.setStroke( new BasicStroke( 1f ) );
			for( int b = 0; b < selectedEdge.getNumBends(); b++ ) {
				DPoint3 p = selectedEdge.getBend( b ).transform( view.trafo );
				Rectangle handle = new Rectangle( ( int ) p.x() - HANDLE, ( int ) p.y() - HANDLE, 2 * HANDLE, 2 * HANDLE );
				// The selected bend is filled, the others are outlined; the ends of the edge are
				// drawn as dots.
				if( b == selectedBend )
					g.fill( handle );
				else
					g.draw( handle );
			}
			for( Node end : new Node[] { selectedEdge.getTail(), selectedEdge.getHead() } ) {
				DPoint3 p = end.getPosition3().transform( view.trafo );
				g.fillOval( ( int ) p.x() - HANDLE, ( int ) p.y() - HANDLE, 2 * HANDLE, 2 * HANDLE );
			}
		}
	}

	/** Draws the visible edges and then the visible nodes with the given transformation. */
	private void paintGraph( Graphics2D g, Matrix44 trafo )
	{
		// Edges are drawn first, so nodes are drawn over the ends of their edges.
		g.setStroke( new BasicStroke( 1f ) );
		for( Iterator<Edge> i = graph.getEdges(); i.hasNext(); ) {
			Edge edge = i.next();
			if( edge != null && edge.isVisible() )
				edge.draw( g, trafo, graph.isDirected(), null, true );
		}
		for( NodeIterator i = new NodeIterator( this ); i.hasNext(); ) {
			Node node = i.next();
			if( node.isVisible() )
				node.draw( g, trafo, null );
		}
	}

	/** Paints the feedback of a mouse drag on the glass pane of a view. */
	void paintGlass( ViewData view, Graphics2D g )
	{
		if( view.dragStart == null || view.dragPoint == null )
			return;
		int dx = view.dragPoint.x - view.dragStart.x;
		int dy = view.dragPoint.y - view.dragStart.y;
		g.setColor( view.host.getForeground() );
		g.setStroke( new BasicStroke( 1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f ) );
		if( view.dragNodes ) {
			for( Node node : selectedNodes ) {
				// view.controls is not empty here: addScrollControl adds a control to each view it
				// creates.
				Rectangle2D.Double r = getScreenRect( node, view.controls.get( 0 ) );
				g.draw( new Rectangle2D.Double( r.x + dx, r.y + dy, r.width, r.height ) );
			}
		} else if( view.dragBend ) {
			g.drawRect( view.dragPoint.x - HANDLE, view.dragPoint.y - HANDLE, 2 * HANDLE, 2 * HANDLE );
		} else if( view.dragEdge ) {
			g.drawLine( view.dragStart.x, view.dragStart.y, view.dragPoint.x, view.dragPoint.y );
		} else if( view.rubberBand ) {
			g.drawRect( Math.min( view.dragStart.x, view.dragPoint.x ), Math.min( view.dragStart.y, view.dragPoint.y ),
					Math.abs( dx ), Math.abs( dy ) );
		}
	}

	// ------------------------------------------------------------------ mouse

	private Node nodeAt( ViewData view, Point p )
	{
		Node found = null;
		for( NodeIterator i = new NodeIterator( this ); i.hasNext(); ) {
			Node node = i.next();
			// The last hit wins, which is the node drawn on top.
			if( node.isVisible() && getScreenRect( node, view.controls.get( 0 ) ).contains( p ) )
				found = node;
		}
		return found;
	}

	/** Returns the edge at the point; the bend hit on it, or -1, goes into bend. */
	private Edge edgeAt( ViewData view, Point p, IntHolder bend )
	{
		// The edge must cross a square of 2 * HANDLE pixels around the point.
		DPoint3 q1 = new DPoint3( p.x - HANDLE, p.y - HANDLE, 0.0 );
		DPoint3 q2 = new DPoint3( p.x + HANDLE, p.y + HANDLE, 0.0 );
		Edge found = null;
		for( Iterator<Edge> i = graph.getEdges(); i.hasNext(); ) {
			Edge edge = i.next();
			if( edge != null && edge.isVisible() && edge.intersects( null, false, q1, q2, view.trafo ) )
				found = edge;
		}
		bend.value = found == null ? -1 : bendAt( view, found, p );
		return found;
	}

	private static int bendAt( ViewData view, Edge edge, Point p )
	{
		for( int b = 0; b < edge.getNumBends(); b++ ) {
			DPoint3 point = edge.getBend( b ).transform( view.trafo );
			// A bend is hit within HANDLE pixels in both directions; the first such bend wins.
			if( Math.abs( point.x() - p.x ) <= HANDLE && Math.abs( point.y() - p.y ) <= HANDLE )
				return b;
		}
		return -1;
	}

	private final class MouseHandler extends MouseAdapter {
		private final ViewData view;

		MouseHandler( ViewData view )
		{
			this.view = view;
		}

		@Override
		public void mousePressed( MouseEvent e )
		{
			view.host.requestFocusInWindow();
			Point p = e.getPoint();
			view.dragStart = p;
			view.dragPoint = null;
			boolean toggle = e.isControlDown() || e.isMetaDown();
			Node node = nodeAt( view, p );
			if( node != null ) {
				// Shift starts a new edge from this node instead of selecting it.
				if( e.isShiftDown() ) {
					anchorNode = node;
					view.dragEdge = true;
				} else if( toggle ) {
					setNodeSelected( node, !isSelected( node ) );
				} else {
					// A node that is already in a multiple selection keeps that selection, so the
					// whole selection can be dragged.
					if( !isSelected( node ) ) {
						unselectItems();
						setNodeSelected( node, true );
					}
					selectedNode = node;
					selectedObject = node;
					// Each node is checked again when the drag ends; this only decides whether the
					// drag starts.
					view.dragNodes = node.areAllowed( Node.MOVE );
				}
			} else {
				IntHolder hit = new IntHolder();
				Edge edge = edgeAt( view, p, hit );
				if( edge != null ) {
					int bend = hit.value;
					selectEdge( edge, bend );
					// The tail becomes the anchor, so keyboard stepping goes on round it.
					anchorNode = edge.getTail();
					view.dragBend = bend >= 0 && edge.areAllowed( Edge.MOVE_BEND );
				} else {
					// Ctrl or meta keeps the selection, so the rubber band adds to it.
					if( !toggle )
						unselectItems();
					view.rubberBand = true;
				}
			}
			firePositionChanged( view, p );
			paintOverAll();
			// Called on both press and release, since the popup trigger comes with either one
			// depending on the platform.
			showPopup( e );
		}

		/** On the popup trigger, hands the node or edge under the mouse to the popup handler. */
		private void showPopup( MouseEvent e )
		{
			if( !e.isPopupTrigger() || popupHandler == null )
				return;
			Node node = nodeAt( view, e.getPoint() );
			Object item = node != null ? node : edgeAt( view, e.getPoint(), new IntHolder() );
			if( item != null ) {
				// The drag state is cleared so that the release does not finish a drag.
				view.dragStart = view.dragPoint = null;
				view.dragNodes = view.dragBend = view.dragEdge = view.rubberBand = false;
				popupHandler.accept( item, e );
			}
		}

		@Override
		public void mouseDragged( MouseEvent e )
		{
			if( view.dragStart == null )
				return;
			view.dragPoint = e.getPoint();
			view.overlay.repaint();
		}

		@Override
		public void mouseReleased( MouseEvent e )
		{
			// A press without any movement finishes no drag.
			if( view.dragStart != null && view.dragPoint != null )
				finishDrag();
			view.dragStart = view.dragPoint = null;
			view.dragNodes = view.dragBend = view.dragEdge = view.rubberBand = false;
			paintOverAll();
			showPopup( e );
		}

		private void finishDrag()
		{
			double scale = getScale( null );
			// Pixels become graph units: 30 pixels at scale 1.5 move by 20.
			double dx = ( view.dragPoint.x - view.dragStart.x ) / scale;
			double dy = ( view.dragPoint.y - view.dragStart.y ) / scale;
			if( view.dragNodes ) {
				for( Node node : selectedNodes ) {
					if( node.areAllowed( Node.MOVE ) )
						node.move( dx, dy );
				}
				updateView();
			} else if( view.dragBend ) {
				DPoint3 bend = selectedEdge.getBend( selectedBend );
				selectedEdge.setBend( selectedBend, bend.x() + dx, bend.y() + dy, bend.z() );
				updateView();
			} else if( view.dragEdge ) {
				Node target = nodeAt( view, view.dragPoint );
				if( target != null && anchorNode != null )
					addEdge( factory.newEdge( anchorNode, target, null ) );
			} else if( view.rubberBand ) {
				// This is the same inverse as in firePositionChanged; dx and dy are already in
				// graph units.
				double x1 = ( Math.min( view.dragStart.x, view.dragPoint.x ) - view.trafo.matrix[ 0 ][ 3 ] ) / scale;
				double y1 = ( Math.min( view.dragStart.y, view.dragPoint.y ) - view.trafo.matrix[ 1 ][ 3 ] ) / scale;
				DPoint3 q1 = new DPoint3( x1, y1, 0.0 );
				DPoint3 q2 = new DPoint3( x1 + Math.abs( dx ), y1 + Math.abs( dy ), 0.0 );
				for( NodeIterator i = new NodeIterator( Layout.this ); i.hasNext(); ) {
					Node node = i.next();
					// Nodes are only added; the selection made before the drag is kept.
					if( node.isVisible() && node.intersects( q1, q2 ) )
						setNodeSelected( node, true );
				}
				firePositionChanged( view, view.dragPoint );
			}
		}

		@Override
		public void mouseClicked( MouseEvent e )
		{
			if( e.getClickCount() != 2 )
				return;
			Node node = nodeAt( view, e.getPoint() );
			Edge edge = node == null ? edgeAt( view, e.getPoint(), new IntHolder() ) : null;
			for( LayoutDoubleClickObserver observer : doubleClickObservers ) {
				// A node takes precedence over an edge under it.
				if( node != null )
					observer.nodeDoubleClicked( node );
				else if( edge != null )
					observer.edgeDoubleClicked( edge );
			}
		}

		@Override
		public void mouseMoved( MouseEvent e )
		{
			firePositionChanged( view, e.getPoint() );
		}

		@Override
		public void mouseExited( MouseEvent e )
		{
			firePositionChanged( null, null );
		}
	}

	/** The component a view is drawn on. */
	private final class ViewCanvas extends JComponent {
		ViewData view;

		@Override
		protected void paintComponent( Graphics g )
		{
			// Painted on a copy, so the stroke and hints set in paintView do not reach other
			// painting.
			Graphics2D g2 = ( Graphics2D ) g.create();
			paintView( view, g2 );
			g2.dispose();
		}
	}

	/** The scroll position of a view. */
	private final class ViewScroller extends ScrollElement {
		ViewData view;

		@Override
		public void setAdjusting( boolean adjusting )
		{
			view.adjusting = adjusting;
			if( !adjusting )
				view.canvas.repaint();
		}

		@Override
		public void setPosition( double x, double y )
		{
			// x and y are not used; updateTrafo reads the new offsets from the scroller.
			updateTrafo( view );
			view.canvas.repaint();
			view.overlay.repaint();
		}
	}

	// ------------------------------------------------------------------ printing

	/**
	 * Shows the print preview of the drawing and prints it if the user asks for it.
	 */
	public void printPreview( Component parent ) throws PrinterException
	{
		// The bounds are refreshed first, since print and PrintData page by them.
		computeBounds();
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat format = job.defaultPage();
		ClosablePreviewPanel panel = new ClosablePreviewPanel( this, this, format, printData );
		JDialog dialog = new JDialog( SwingUtilities.getWindowAncestor( parent ), Dialog.ModalityType.APPLICATION_MODAL );
		dialog.setContentPane( panel );
		dialog.setSize( 640, 720 );
		dialog.setLocationRelativeTo( parent );
		// The dialog is modal, so this blocks until the preview is closed.
		dialog.setVisible( true );
		dialog.dispose();
		if( !panel.printPressed() )
			return;
		if( printData.isLandscape() )
			format.setOrientation( PageFormat.LANDSCAPE );
		job.setPrintable( this, format );
		if( job.printDialog() )
			job.print();
	}

	/**
	 * Prints one page of the drawing, which is spread over the pages of the print
	 * data at the size it has on the screen at scale 1.
	 */
	@Override
	public int print( Graphics g, PageFormat format, int page )
	{
		int across = printData.getHorizontalPages();
		// Pages are numbered row by row; with 3 across, page 4 is column 1 of row 1.
		if( page >= across * printData.getVerticalPages() )
			return NO_SUCH_PAGE;
		double x = format.getImageableX(), y = format.getImageableY();
		double w = format.getImageableWidth(), h = format.getImageableHeight();
		// When landscape is wanted but the format is still portrait, the imageable area is used
		// turned.
		if( printData.isLandscape() && format.getOrientation() == PageFormat.PORTRAIT ) {
			x = format.getImageableY();
			y = format.getImageableX();
			w = format.getImageableHeight();
			h = format.getImageableWidth();
		}
		Graphics2D g2 = ( Graphics2D ) g.create();
		g2.clip( new Rectangle2D.Double( x, y, w, h ) );
		// 72 points per inch over the screen's dots per inch: at 96 dpi a unit prints as 0.75
		// points, the size of one pixel at scale 1.
		double scale = 72.0 / printData.getHorizontalResolution();
		Matrix44 trafo = Matrix44.createIdentityMatrix();
		setTrafo( trafo, scale, x - ( page % across ) * w - minX * scale, y - ( page / across ) * h - minY * scale );
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		paintGraph( g2, trafo );
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** The page layout of a printout: as many pages as the drawing needs at screen size. */
	private final class PrintData implements PrintPreviewPanel.Data {
		private PageFormat format;

		private PageFormat format()
		{
			if( format == null )
				format = PrinterJob.getPrinterJob().defaultPage();
			return format;
		}

		@Override
		public boolean isLandscape()
		{
			// Landscape is used when the drawing is wider than it is high.
			return maxX - minX > maxY - minY;
		}

		@Override
		public int getVerticalResolution()
		{
			return Toolkit.getDefaultToolkit().getScreenResolution();
		}

		@Override
		public int getHorizontalResolution()
		{
			return Toolkit.getDefaultToolkit().getScreenResolution();
		}

		@Override
		public int getVerticalPages()
		{
			double h = isLandscape() ? format().getImageableWidth() : format().getImageableHeight();
			// There is at least one page: 2000 units at 96 dpi are 1500 points, which take 4 pages
			// of 468 points.
			return Math.max( 1, ( int ) Math.ceil( ( maxY - minY ) * 72.0 / getVerticalResolution() / h ) );
		}

		@Override
		public int getHorizontalPages()
		{
			double w = isLandscape() ? format().getImageableHeight() : format().getImageableWidth();
			return Math.max( 1, ( int ) Math.ceil( ( maxX - minX ) * 72.0 / getHorizontalResolution() / w ) );
		}
	}
}
