/*
 * Pairs a binary tree view node with a flag that records whether it is expanded.
 */
package solsavo.viewer.presentation;

class NodeEntry
{
	public NodeData<SimpleBinaryTreeView.BTNodeLoc> node;
	public boolean expanded;
	
	NodeEntry(NodeData<SimpleBinaryTreeView.BTNodeLoc> node, boolean expanded)
	{
		this.node = node;
		this.expanded = expanded;
	}
}
