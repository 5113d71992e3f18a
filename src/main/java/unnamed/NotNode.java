/*
 * Statement wrapping one operand: emit and isEmpty both defer to it, so it acts like the operand
 * for these calls.
 */
package unnamed;

public class NotNode extends Statement {
    private final Statement operand;

    public NotNode(Position2 start, Statement operand, Position2 end) {
        super(start, end);
        this.operand = operand;
    }

    public Statement getOperand() {
        return operand;
    }

    @Override
    public boolean isEmpty() {
        return operand.isEmpty();
    }

    @Override
    public void emit(ChangeListener visitor) {
        operand.emit(visitor);
    }
}
