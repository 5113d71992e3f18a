/*
 * Statement node pairing a callable value with a target node. Emitting reports the value, then
 * writes the target as a full statement, then sends one onFor event carrying the node span, the
 * anchor and the target's start.
 */
package unnamed;

public class AssignNode extends Node2 {
    private final Callable value;
    private final Node2 target;

    public AssignNode(Position2 start, Callable value, Node2 target, Position2 end) {
        super(start, end);
        this.value = value;
        this.target = target;
    }

    public Node2 getTargetNode() {
        return target;
    }

    public Callable getValue() {
        return value;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.value.emit(visitor);
        target.write(visitor);
        int start;
        int end;
        // A FunctionDeclaration passes its return type's span, or -1 for both ends when it has
        // none; any other value passes -2, giving three distinct cases.
        if (value instanceof FunctionDeclaration) {
            Statement returnType = ((FunctionDeclaration) this.value).getReturnType();
            start = returnType != null ? returnType.getStart() : -1;
            end = returnType != null ? returnType.getEnd() : -1;
            visitor.onFor(this.getStart(), this.getAnchorPos(), start, end, this.target.getStart(), this.getEnd());
        } else {
            start = -2;
            end = -2;
            visitor.onFor(this.getStart(), this.getAnchorPos(), start, end, this.target.getStart(), this.getEnd());
        }

    }
}
