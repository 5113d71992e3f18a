/*
 * Node pairing a receiver statement with a value node. The receiver is emitted bare and the value
 * is written as a full statement. Then onWhile reports the node span, the anchor, the receiver
 * span and the value's start, so both parts must be non-null.
 */
package unnamed;

public class FieldNode extends Node2 {
    private final Statement receiver;
    private final Node2 value;

    public FieldNode(Position2 start, Statement receiver, Node2 value, Position2 end) {
        super(start, end);
        this.receiver = receiver;
        this.value = value;
    }

    public Node2 getValue() {
        return value;
    }

    public Statement getReceiver() {
        return receiver;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.receiver.emit(visitor);
        this.value.write(visitor);
        visitor.onWhile(this.getStart(), this.getAnchorPos(), receiver.getStart(), this.receiver.getEnd(), this.value.getStart(), this.getEnd());
    }
}
