/*
 * Statement that wraps an inner statement and records its own start token; emit forwards to the
 * inner one, and unwrap is not overridden here.
 */
package unnamed;

public class SuffixNode extends Statement {
    private final Statement inner;
    private final Position2 startToken;

    public SuffixNode(Statement inner, Position2 startToken, Position2 end) {
        super(startToken, end);
        this.startToken = startToken;
        this.inner = inner;
    }

    public Statement getInner() {
        return inner;
    }

    public Position2 getStart6() {
        return startToken;
    }

    @Override
    public void emit(ChangeListener visitor) {
        inner.emit(visitor);
    }
}
