/*
 * Statement wrapping a required body with a token and a LabelNode. Emitting forwards to the body
 * alone, and unwrap returns that body, so callers that look through wrappers see the inner
 * statement.
 */
package unnamed;

public class GuardNode extends Statement {
    private final Statement body;
    private final Position2 token;
    private final LabelNode label;

    public GuardNode(Position2 start, Statement body, Position2 token, LabelNode label, Position2 end) {
        super(start, end);
        this.body = body;
        this.token = token;
        this.label = label;
    }

    public Position2 getToken() {
        return token;
    }

    public Statement getBody2() {
        return body;
    }

    public LabelNode getLabel() {
        return label;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.body.emit(visitor);
    }

    @Override
    public Statement unwrap() {
        return body;
    }
}
