/*
 * Selection model that refuses to select rows whose value is an EmptyValueNode, so clicks on the
 * grow and shrink rows handled by TreeClickListener never move the selection. Both the single and
 * the added selection paths unwrap the path's last component with ClickHandler.asNode and check
 * its user object before passing the path on.
 */
package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

class ObjectTreeSelectionModel extends DefaultTreeSelectionModel
{
    final ClickHandler clickHandler;
    
    ObjectTreeSelectionModel(final ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }
    
    @Override
    public void setSelectionPath(final TreePath path) {
        final ItemCollection item = ClickHandler.asNode((ItemCollection)path.getLastPathComponent());
        final ValueNode3 value = (ValueNode3)item.getUserObject();
        if (value instanceof EmptyValueNode) {
            return;
        }
        super.setSelectionPath(path);
    }
    
    @Override
    public void addSelectionPath(final TreePath path) {
        final ItemCollection item = ClickHandler.asNode((ItemCollection)path.getLastPathComponent());
        final ValueNode3 value = (ValueNode3)item.getUserObject();
        if (value instanceof EmptyValueNode) {
            return;
        }
        super.addSelectionPath(path);
    }
}
