/*
 * Handles clicks on the grow and shrink icons drawn in EmptyValueNode rows. It finds the clicked
 * icon from the horizontal offset, doubles or halves the index held by the parent node, and asks
 * the ClickHandler to reload the parent's value. Nothing happens without a debugger, off any row,
 * on other value types or on a row with no parent.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeClickListener extends MouseAdapter
{
    final ClickHandler clickHandler;
    
    TreeClickListener(final ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }
    
    @Override
    public void mouseClicked(final MouseEvent event) {
        final TreePath path = this.clickHandler.getPathForLocation(event.getX(), event.getY());
        if (path == null) {
            return;
        }
        if (this.clickHandler.debugger == null) {
            return;
        }
        final ItemCollection item = ClickHandler.asNode((ItemCollection)path.getLastPathComponent());
        final ValueNode3 value = (ValueNode3)item.getUserObject();
        if (!(value instanceof EmptyValueNode)) {
            return;
        }
        final EmptyValueNode arrayVariable = (EmptyValueNode)value;
        final int pathCount = path.getPathCount();
        if (pathCount < 2) {
            return;
        }
        // The icons are as wide as the row is tall, so dividing the offset by the height counts
        // icons: a click at x 60 on a row at x 40 with height 16 gives 1, the shrink icon.
        final Rectangle rowBounds = this.clickHandler.getRowBounds(this.clickHandler.getRowForPath(path));
        // Index of the clicked icon: 0 grows, 1 shrinks.
        final int iconIndex = (event.getX() - rowBounds.x) / rowBounds.height;
        // A click on a disabled icon is ignored, while an index of 2 or more passes this check,
        // changes nothing and still triggers the reload.
        if ((iconIndex == 0 && !arrayVariable.flagA()) || (iconIndex == 1 && !arrayVariable.flagB())) {
            return;
        }
        final ItemCollection parentItem = ClickHandler.asNode((ItemCollection)path.getPathComponent(pathCount - 2));
        final int index = ((ValueNode3)parentItem.getUserObject()).getIndex();
        // Shrinking never goes below 5: index 20 becomes 10, index 6 becomes 5.
        if (iconIndex == 0) {
            ((ValueNode3)parentItem.getUserObject()).setIndex(index * 2);
        }
        else if (iconIndex == 1) {
            ((ValueNode3)parentItem.getUserObject()).setIndex(Math.max(index / 2, 5));
        }
        this.clickHandler.requestValueLoad(path.getParentPath());
    }
}
