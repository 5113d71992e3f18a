/*
 * Node with a selector statement, a default target token, GroupNode cases and an end token.
 * Emitting reports the selector, writes each case as a full statement, then sends onSwitch. The
 * event carries the span, the anchor, the default target, the last case's end and the end token.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class SwitchNode extends Node2 {
    private final Statement selector;
    private final Position2 defaultTarget;
    private final List<? extends GroupNode> cases;
    private final int lastEndPos;
    private final Position2 endToken2;

    public SwitchNode(Position2 start, Statement selector, Position2 defaultTarget, List<? extends GroupNode> cases, Position2 endToken2) {
        super(start, endToken2);
        this.selector = selector;
        this.defaultTarget = defaultTarget;
        this.cases = cases;
        // End of the last case, or -1 when there are none; it is computed once, at construction.
        this.lastEndPos = !cases.isEmpty() ? cases.get(cases.size() - 1).getEnd() : -1;
        this.endToken2 = endToken2;
    }

    public List<GroupNode> getCases() {
        return Collections.unmodifiableList(this.cases);
    }

    public Statement getSelector() {
        return selector;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.selector.emit(visitor);
        for (GroupNode group : cases) {
            group.write(visitor);
        }
        visitor.onSwitch(this.getStart(), this.getAnchorPos(), this.defaultTarget, this.lastEndPos, this.endToken2, this.getEnd());
    }

}
