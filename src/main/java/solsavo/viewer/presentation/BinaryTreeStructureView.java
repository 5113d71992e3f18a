/*
 * Shows a binary tree by evaluating the expressions of a BinaryTreeStructureType in the debugger.
 * The root, left, right, dummy, value, text and color hooks each evaluate their own expression
 * with two names bound: root for the viewed object (or the tree root) and node for the current
 * node. Left-out expressions fall back to a fixed result: the object itself, null, an empty
 * string, or the superclass text.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

/**
 * The binary tree view of the Structure Identifier: the tree is walked with the expressions of its
 * structure type, in which <code>root</code> names the viewed object and <code>node</code> the
 * current node.
 */
class BinaryTreeStructureView extends SimpleBinaryTreeView {
    private static final String ROOT = "root";
    private static final String NODE = "node";

    /**
     * The structure type whose expressions drive every hook below; it is shared, not copied.
     */
    final GenericLinkedViewBase.BinaryTreeStructureType structure;
    private final List<String> displayFields;

    BinaryTreeStructureView(ViewerCreateData data, GenericLinkedViewBase.BinaryTreeStructureType structure,
            List<String> displayFields) {
        // The field count is the number of ';'-separated value expressions, so "key;value" gives 2
        // and a blank value expression gives 1.
        super(data, structure.valueExpression.length);
        this.structure = structure;
        this.displayFields = displayFields;
    }

    /**
     * Binds root and node as names the expression can use and returns the resulting value;
     * evaluation failures surface as ViewerException.
     */
    private static Value evaluate(String expression, Value root, Value node, DebugContext context)
            throws ViewerException {
        return context.evaluate(expression, null,
                new NameToValue[] { new NameToValue(ROOT, root), new NameToValue(NODE, node) },
                null, null, true, 10000).value();
    }

    @Override
    public List<String> getDisplayFields() {
        return displayFields;
    }

    @Override
    public String getNodeType() {
        return structure.nodeType;
    }

    @Override
    public String getRootNodeField() {
        return structure.rootNodeField;
    }

    @Override
    public void getInfo(ViewerInfo info) {
        info.setShortDescription(getViewName());
        // The long description is set only when both child labels are given.
        if (structure.leftLabel != null && structure.rightLabel != null) {
            info.setLongDescription(structure.leftLabel + " / " + structure.rightLabel);
        }
    }

    @Override
    public Value getRoot(Value object, DebugContext context) throws ViewerException {
        // Without a root expression the viewed object itself is the tree root; otherwise root and
        // node are both bound to the object.
        if (GenericLinkedViewBase.isEmptyExpression(structure.rootExpression)) {
            return object;
        }
        return evaluate(structure.rootExpression, object, object, context);
    }

    @Override
    public Value getLeft(Value root, Value node, DebugContext context) throws ViewerException {
        return evaluate(structure.leftExpression, root, node, context);
    }

    @Override
    public Value getRight(Value root, Value node, DebugContext context) throws ViewerException {
        return evaluate(structure.rightExpression, root, node, context);
    }

    @Override
    public Value getDummyNode(Value root, DebugContext context) throws ViewerException {
        if (GenericLinkedViewBase.isEmptyExpression(structure.dummyExpression)) {
            return null;
        }
        // The dummy expression sees the tree root as both root and node.
        return evaluate(structure.dummyExpression, root, root, context);
    }

    @Override
    public Value getNodeValue(Value root, Value node, int fieldIndex, DebugContext context)
            throws ViewerException {
        // fieldIndex must be below the value expression count given to the constructor; an empty
        // expression there yields an empty string value.
        if (GenericLinkedViewBase.isEmptyExpression(structure.valueExpression[fieldIndex])) {
            return context.createStringValue("");
        }
        return evaluate(structure.valueExpression[fieldIndex], root, node, context);
    }

    @Override
    public String getNodeValueText(Value root, Value node, Value value, int fieldIndex, DebugContext context)
            throws ViewerException {
        // The text expressions may be fewer than the value expressions; a missing or empty one
        // falls back to the inherited text.
        if (structure.textExpression.length <= fieldIndex
                || GenericLinkedViewBase.isEmptyExpression(structure.textExpression[fieldIndex])) {
            return super.getNodeValueText(root, node, value, fieldIndex, context);
        }
        return evaluate(structure.textExpression[fieldIndex], root, node, context).toString(context);
    }

    @Override
    public Integer getNodeColor(Value root, Value node, Value[] values, DebugContext context)
            throws ViewerException {
        if (GenericLinkedViewBase.isEmptyExpression(structure.colorExpression)) {
            return null;
        }
        Value color = evaluate(structure.colorExpression, root, node, context);
        // A null color value, like a left-out color expression, means no color.
        return color.isNull(context) ? null : color.toInt(context);
    }
}
