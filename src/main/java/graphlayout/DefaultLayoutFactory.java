/*
 * Factory that builds bare graph nodes and edges for a layout, passing null as the last
 * constructor argument of every new Node and Edge.
 */
package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

class DefaultLayoutFactory implements LayoutFactory
{
	final Layout layout;

	DefaultLayoutFactory( Layout layout )
	{
		this.layout = layout;
	}

	@Override
	public Edge newEdge( Node start, Node end, DPoint3[] bends )
	{
		return new Edge( start, end, bends, null );
	}

	@Override
	public Node newNode ()
	{
		return new Node ( null );
	}
}
