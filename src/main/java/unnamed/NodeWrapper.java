/*
 * Makes ItemCollection a Swing TreeNode so its trees can back a JTree model; createChild is
 * overridden so synchronizeWith builds NodeWrapper children. The casts in getChildAt and getParent
 * hold only while every node of the tree is a NodeWrapper.
 */
package unnamed;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class NodeWrapper<T> extends ItemCollection<T> implements TreeNode {

    public NodeWrapper(T userObject, NodeWrapper<T> parent, boolean allowsChildren, boolean selectable) {
        super(userObject, parent, allowsChildren, selectable);
    }

    @Override
    public final Enumeration<? extends TreeNode> children() {
        return (Enumeration<? extends TreeNode>) (Enumeration<?>) Collections.enumeration(children);
    }

    @Override
    public ItemCollection<T> createChild(T userObject, boolean allowsChildren, boolean selectable) {
        return new NodeWrapper<>(userObject, this, allowsChildren, selectable);
    }

    @Override
    public TreeNode getChildAt(int index) {
        return (TreeNode) this.getChild(index);
    }

    @Override
    public int getIndex(TreeNode node) {
        return this.indexOf(node);
    }

    @Override
    public TreeNode getParent() {
        return (TreeNode) this.getParent2();
    }
}
