/*
 * Mirrors tree expansion onto the nodes: expanding a node makes its ItemCollection selectable and
 * collapsing makes it unselectable, with both skipped while the view is rebuilding; no change is
 * ever vetoed.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Passes expansion changes on to the tree's nodes unless the tree is being rebuilt.
 *
 */
class ExpandListener implements TreeWillExpandListener {

	final ThreadTreeView T;

	ExpandListener(ThreadTreeView T)
	{
		this.T = T;
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	{
		// The node at the end of the path must be an ItemCollection, or the cast fails.
		if(T.rebuilding) return;

		((ItemCollection)event.getPath().getLastPathComponent()).setSelectable(false);
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		if(T.rebuilding) return;

		((ItemCollection)event.getPath().getLastPathComponent()).setSelectable(true);
	}
}
