/*
 * Node with a target node, an integer index and a body. Emitting writes the target as a full
 * statement and emits the body. It then sends onDo with the node span, the anchor, the target
 * span, the index and the body span.
 */
package unnamed;

public class TargetNode extends Node2 {
    private final Node2 target;
    private final int index;
    private final Statement body;

    public TargetNode(Position2 start, Node2 target, int index, Statement body, Position2 end) {
        super(start, end);
        this.target = target;
        this.index = index;
        this.body = body;
    }

    public Node2 getTarget() {
        return target;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public void emit(ChangeListener visitor) {
        target.write(visitor);
        this.body.emit(visitor);
        visitor.onDo(this.getStart(), this.getAnchorPos(), this.target.getStart(), this.target.getEnd(), this.index, this.body.getStart(), this.body.getEnd(), this.getEnd());
    }
}
