/*
 * Statement built from a body, two tokens, GroupNode items and a last token. Emitting reports the
 * body, writes every item as a full statement, then sends one onSwitchExpression event.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ItemsNode extends Statement {
    private final Statement body;
    private final Position2 firstToken;
    private final Position2 secondToken;
    private final List<? extends GroupNode> items;
    private final int lastPos;
    private final Position2 lastToken;
    private final boolean skip;

    public ItemsNode(Position2 start, Statement body, Position2 firstToken, Position2 secondToken, List<? extends GroupNode> items, Position2 lastToken) {
        super(start, lastToken);
        this.body = body;
        this.firstToken = firstToken;
        this.secondToken = secondToken;
        this.items = items;
        // End offset of the last item, or -1 when the list is empty; items ending at 40 and 55
        // give 55.
        this.lastPos = !items.isEmpty() ? items.get(items.size() - 1).getEnd() : -1;
        this.lastToken = lastToken;
        // Fixed once here: when the two tokens' flags are equal, emit returns at once and reports
        // nothing, not even the body.
        this.skip = secondToken.getFlags() == lastToken.getFlags();
    }

    public List<GroupNode> getItems() {
        return Collections.unmodifiableList(this.items);
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public void emit(ChangeListener visitor) {
        if (skip) {
            return;
        }
        this.body.emit(visitor);
        for (GroupNode item : items) {
            item.write(visitor);
        }
        visitor.onSwitchExpression(this.getStart(), this.firstToken, this.secondToken, this.lastPos, this.lastToken, this.getEnd());
    }
}
