/*
 * Node wrapping a LoopNode3: emitting writes the inner node as a full statement, then reports
 * onBlockStatement with the span, the anchor, the inlined state and the flag. Node2.write marks
 * this type as recursive.
 */
package unnamed;

public class RecursiveNode extends Node2 {
    private final LoopNode3 inner;
    private boolean flag;

    public RecursiveNode(Position2 start, LoopNode3 inner, Position2 end, boolean flag) {
        super(start, end);
        this.inner = inner;
        // The constructor argument sets Node2's inlined state, not the flag field, which stays
        // false until setFlag.
        super.setInlined(flag);
    }

    public LoopNode3 getInner() {
        return inner;
    }

    public void resolveInner() {
        this.inner.expand();
        // After the inner node expands, this node's end moves to the inner node's end token.
        this.setEndToken(this.inner.getSecond());
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.inner.write(visitor);
        visitor.onBlockStatement(this.getStart(), this.getAnchorPos(), this.getEnd(), this.isInlined(), this.flag);
    }

    void setFlag(boolean flag) {
        this.flag = flag;
        inner.setFlag(flag);
    }

}
