/*
 * Node with a required operand; emitting reports the operand, then one onThrow event spanning the
 * node.
 */
package unnamed;

public class ThrowNode2 extends Node2 {
    private final Statement operand;

    public ThrowNode2(Position2 start, Statement operand, Position2 end) {
        super(start, end);
        this.operand = operand;
    }

    public Statement getOperand() {
        return operand;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.operand.emit(visitor);
        visitor.onThrow(this.getStart(), this.getEnd());
    }
}
