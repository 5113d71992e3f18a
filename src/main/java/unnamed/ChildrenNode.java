/*
 * Builds the top level of the variables tree: a node for the current object or its static fields,
 * a primary stack branch and, unless single-branch mode is on, a secondary stack branch. populate
 * configures the three nodes, then either creates child items for them or puts their new
 * presentations into the existing items, and finally refreshes each child item. Child items are
 * matched to nodes by position, so their order must stay fixed. A non-selectable child is not
 * filled in; it only gets a placeholder child when its node reports that it has content.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

class ChildrenNode extends ValueNode8 {

	private final ThisObjectNode thisObjectNode;
	private final StackBranchNode primaryBranch;
	private final StackBranchNode secondaryBranch;

	ChildrenNode(DebugVariables outer) {
		super(outer);
		thisObjectNode = new ThisObjectNode(outer);
		primaryBranch = new StackBranchNode(outer, true);
		secondaryBranch = new StackBranchNode(outer, false);
	}

	@Override
	public boolean populate(DebugContext context, ItemCollection<ValueNode3> alternatives, boolean detailed, boolean merging) {
        // A null collection means the caller only asks whether there is anything to show, and this
        // node always answers yes.
        if (alternatives == null) {
            return true;
        }

		// When the outer view is inactive the tree is emptied, and the method still reports true.
		if (outer.isInactive()) {
			alternatives.removeAllChildren();
			return true;
		}

        // Each node is configured before its presentation is placed in a child item, so the items
        // show the freshly configured state.
        thisObjectNode.configure(ColorRole.NOT_APPLICABLE, false, false, false, null, null, null, null, null,
                false, null, null, NodeKind.CLASS);
        primaryBranch.configure(ColorRole.MARKER, false, false, false, null, null, null, null, null,
                false, null, null, NodeKind.CLASS);

        // The secondary branch is only shown when not in single-branch mode
        if (!outer.isSingleBranch())
            secondaryBranch.configure(ColorRole.MARKER, false, false, false, null, null, null, null, null,
                    false, null, null, NodeKind.CLASS);

        // No children yet: create them
        if (alternatives.getChildCount() == 0) {
            // The order of creation fixes the positions the else branch relies on: 0 for the
            // object node, 1 for the primary branch, 2 for the secondary branch.
            alternatives.addChild(alternatives.createChild(thisObjectNode.presentation, true, false));
            alternatives.addChild(alternatives.createChild(primaryBranch.presentation, true, true));
            if (!outer.isSingleBranch())
                alternatives.addChild(alternatives.createChild(secondaryBranch.presentation, true, true));
        } else {
            // Replace user objects with new content
            alternatives.getChild(0).setUserObject(thisObjectNode.presentation);
            // This assumes the items were created by an earlier call, with the same single-branch
            // setting, so that each position still holds the same kind of node.
            alternatives.getChild(1).setUserObject(primaryBranch.presentation);
            if (!outer.isSingleBranch())
                alternatives.getChild(2).setUserObject(secondaryBranch.presentation);
        }

        // Update children
        for (int i = 0; i < alternatives.getChildCount(); i++) {
            var item = alternatives.getChild(i);
            // Each item's user object is a Presentation whose source node is asked to fill in that
            // item.
            var node = ((Presentation) item.getUserObject()).getSource();
            if (!item.isSelectable()) {
                // Only add a placeholder child if the node has anything to show
                item.removeAllChildren();
                // Passing a null collection makes populate only report whether there is content,
                // without building it. For example, ThisObjectNode without an object returns true
                // as soon as it finds one static field.
                boolean hasChildren = node.populate(context, null, detailed, merging);
                if (hasChildren) {
                    item.addChild(item.createChild(outer.getPlaceholderNode().presentation, false, false));
                }
            } else {
                // Rebuild the node's children
                node.populate(context, item, detailed, merging);
            }
        }
        // Reports content even when a child reported none.
        return true;
	}

	@Override
	public boolean canExpand() {
		// This top-level node cannot itself be expanded, and its empty result below is blank text.
		return false;
	}

	@Override
	public Label createEmptyResult(List<TypeParameter> lockList, List<TypeParameter> activationGuards, ReferenceType activationType) {
		return new Label("");
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	protected String getSuffix() {
		return "";
	}
}
