package solsavo.tool;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import unnamed.TooltipTree;

/** A tree with automatically generated tooltips for items and scrolling.
 */
public class TTTree extends TooltipTree {

    /** Constructor that assigns a display model.
     */

    public TTTree(TreeModel model, String tipProperty) {
        super(model, tipProperty);
    }

    /** Constructor that uses the default model provided by the base class.
     */

    public TTTree(String tipProperty) {
        super(tipProperty);
    }

    /** Constructor that assigns supplied root
     */
    public TTTree(TreeNode root, String tipProperty) {
        super(root, tipProperty);
    }
}
