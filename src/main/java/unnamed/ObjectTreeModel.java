/*
 * Tree model for the object view that keeps a ClickHandler reference and drops every value edit
 * the tree reports, so editing never changes a node.
 */
package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ObjectTreeModel extends DefaultTreeModel
{
    final ClickHandler clickHandler;
    
    ObjectTreeModel(final ClickHandler clickHandler, final TreeNode root) {
        this.clickHandler = clickHandler;
        super(root);
    }
    
    // Edits from the tree are ignored.
    @Override
    public void valueForPathChanged(final TreePath path, final Object newValue) {
    }
}
