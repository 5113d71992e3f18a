/*
 * Node with an optional body; emitting reports the body when it is non-null, then one onReturn
 * event covering the node.
 */
package unnamed;

public class ExitNode extends Node2 {
    private final Statement body;

    public ExitNode(Position2 start, Statement body, Position2 end) {
        super(start, end);
        this.body = body;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public void emit(ChangeListener visitor) {
        if (this.body != null) {
            this.body.emit(visitor);
        }
        visitor.onReturn(this.getStart(), this.getEnd());
    }
}
