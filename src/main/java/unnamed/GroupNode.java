/*
 * Span node with two statement lists, items and children, plus a count and a captured flag.
 * Writing it writes every item, then every child, each in list order, and only then reports the
 * group to onCaseGroup with its offsets, count, captured flag and children.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class GroupNode extends Block {
    private final List<? extends Statement> items;
    private final List<? extends Statement> children;
    private final int count;
    private final boolean captured;

    public GroupNode(Position2 begin, List<? extends Statement> items, int count, List<? extends Statement> nodes, Position2 end, boolean isCaptured) {
        super(begin, end);
        this.items = items;
        this.count = count;
        this.children = nodes;
        this.captured = isCaptured;
    }

    public List<Statement> getItems() {
        return Collections.unmodifiableList(items);
    }

    public List<Statement> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /**
     * Only items are checked, so a group that has children but no items still counts as empty.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isCaptured() {
        return captured;
    }

    @Override
    public void write(ChangeListener visitor) {
        for (Statement item : items) {
            item.write(visitor);
        }
        for (Statement child : children) {
            child.write(visitor);
        }
        // The listener gets the children list itself, not the read-only view that getChildren
        // returns.
        visitor.onCaseGroup(getStart(), count, getEnd(), captured, children);
    }
}
