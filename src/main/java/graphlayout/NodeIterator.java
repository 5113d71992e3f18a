package graphlayout;

import flgl.graph.Node;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Utility iterator class for nodes in a layout:
 * first the nodes of the graph, then the extra nodes.
 */
class NodeIterator {

	/**
	 * Walks the graph's own nodes first, then the extra nodes.
	 */
	private final Iterator<Node> extraNodeIterator;
	private Node	graphNode = null;
	final Layout layout;

	NodeIterator( Layout layout )
	{
		this.layout = layout;
		// The first graph node is fetched at construction, so the walk starts from the graph's
		// state at that time.
		graphNode = layout.graph.firstNode(  );
        this.extraNodeIterator = layout.extraNodes.iterator(  );
	}

	public boolean hasNext(  )
	{
        return graphNode != null || extraNodeIterator.hasNext(  );
	}

	/**
	 * Once graph nodes run out, next() delegates to the extra-node iterator, which may throw
	 * NoSuchElementException.
	 */
	public Node next(  ) throws NoSuchElementException {
		if( graphNode != null ) {
			Node	node = graphNode;

			graphNode = layout.graph.nextNode( graphNode );
			return node;
		}

        return extraNodeIterator.next(  );
	}
}
