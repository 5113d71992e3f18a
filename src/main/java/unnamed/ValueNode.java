/*
 * Node with an optional body; emitting reports the body, then onExpressionStatement, flagging
 * whether the body unwraps to a Foreach, a ForLoop or an ItemsNode.
 */
package unnamed;

public class ValueNode extends Node2 {
    private final Statement body;

    public ValueNode(Position2 start, Statement body, Position2 end) {
        super(start, end);
        this.body = body;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public void emit(ChangeListener visitor) {
        Statement unwrapped = null;
        if (this.body != null) {
            this.body.emit(visitor);
            unwrapped = this.body.unwrap();
        }

        // A null body leaves unwrapped null, and instanceof is false for null, so hasBody is
        // false.
        boolean hasBody = unwrapped instanceof Foreach || unwrapped instanceof ForLoop || unwrapped instanceof ItemsNode;
        visitor.onExpressionStatement(this.getStart(), this.getEnd(), hasBody);
    }
}
