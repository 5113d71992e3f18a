/*
 * Statement that wraps an inner statement and extends it to a new end token. Its span starts at
 * the inner statement's first token, emit forwards to the inner one, and unwrap hands it back.
 */
package unnamed;

public class WrapperNode extends Statement {
    private final Statement inner;
    private final Position2 endToken;

    public WrapperNode(Statement inner, Position2 endToken) {
        // inner must be non-null, because its first token is read before any field is set.
        super(inner.getFirst(), endToken);
        this.endToken = endToken;
        this.inner = inner;
    }

    public Statement getInner() {
        return inner;
    }

    public Position2 getEnd6() {
        return endToken;
    }

    @Override
    public void emit(ChangeListener visitor) {
        inner.emit(visitor);
    }

    @Override
    public Statement unwrap() {
        return inner;
    }

}
