package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Hands the expanding and collapsing of a value tree to its {@link ClickHandler}: an expansion
 * first loads the node's children from the debug session.
 */
class ValueTreeExpandListener implements TreeWillExpandListener {
	final ClickHandler tree;

	ValueTreeExpandListener(ClickHandler tree) {
		this.tree = tree;
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		// The handler may throw ExpandVetoException, which stops the expansion.
		tree.privateExpand(event);
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		// A veto thrown here keeps the node expanded.
		tree.handleCollapse(event);
	}
}
