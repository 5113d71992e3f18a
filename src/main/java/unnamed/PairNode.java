/*
 * Node with a required first statement and an optional second. Emitting reports the first, then
 * the second when it is non-null, then one onAssert event spanning the node.
 */
package unnamed;

public class PairNode extends Node2 {
    private final Statement first;
    private final Statement second;

    public PairNode(Position2 start, Statement first, Statement second, Position2 end) {
        super(start, end);
        this.first = first;
        this.second = second;
    }

    public Statement getSecond2() {
        return second;
    }

    public Statement getFirst2() {
        return first;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.first.emit(visitor);
        if (this.second != null) {
            this.second.emit(visitor);
        }

        visitor.onAssert(this.getStart(), this.getEnd());
    }

}
