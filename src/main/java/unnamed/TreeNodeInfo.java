/*
 * Accessor interface for a tree node: leaf status, depth and order comparisons, indexed child,
 * sibling, attribute, expansion and edit flags, plus text properties and state flags. Children and
 * siblings come back as Titled2 rather than TreeNodeInfo, so walking deeper needs another lookup.
 */
package unnamed;

public interface TreeNodeInfo extends Comparable<TreeNodeInfo> {
    boolean isLeaf();

    int compareDepth(TreeNodeInfo other);

    int compareOrder(TreeNodeInfo other);

    Titled2 getChild(int index);

    int getChildCount();

    ColorRole getAttributeAt(int index);

    String getLabel();

    String getTooltip();

    String getIcon();

    Titled2 getSibling(int index);

    int getDepth();

    String getPath();

    String getDescription();

    String getUrl();

    String getSource();

    String getNodeType();

    String getKind();

    boolean isHidden();

    boolean isExpandedAt(int index);

    boolean isOpen();

    boolean isSelected();

    boolean isVisible();

    boolean isEditable();

    boolean isModified();

    boolean isReadOnly();

    boolean isEditableAt(int index);
}
