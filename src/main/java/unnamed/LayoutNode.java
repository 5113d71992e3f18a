/*
 * Holds one graph node's tree links, depth and placement values while a tree layout runs, and
 * registers itself in that node's nodeData.
 */
package unnamed;

import flgl.graph.Node;

class LayoutNode
{
	Node node;
	int depth;
	LayoutNode parent;
	LayoutNode firstChild;
	LayoutNode lastChild;
	LayoutNode leftSibling;
	LayoutNode rightSibling;
	LayoutNode thread;
	boolean leaf;
	double modifier;
	double prelim;

	LayoutNode()
	{
		super();
	}


	LayoutNode(Node v)
	{
		super();
		node = v;
		node.nodeData = this;
	}
}
