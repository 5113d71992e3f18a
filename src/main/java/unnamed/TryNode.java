/*
 * Node with a body statement and a LoopNode3 handler. Emitting reports the body, writes the
 * handler as a full statement, then sends onSynchronized with the node and handler spans.
 */
package unnamed;

public class TryNode extends Node2 {
    private final Statement body;
    private final LoopNode3 handler;

    public TryNode(Position2 start, Statement body, LoopNode3 handler, Position2 end) {
        super(start, end);
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.body.emit(visitor);
        this.handler.write(visitor);
        visitor.onSynchronized(this.getStart(), this.handler.getStart(), this.handler.getEnd(), this.getEnd());
    }
}
