/*
 * Node with an optional label statement; emitting reports the label when present, then one onYield
 * event spanning the node.
 */
package unnamed;

public class BreakNode extends Node2 {
    private final Statement label;

    public BreakNode(Position2 start, Statement label, Position2 end) {
        super(start, end);
        this.label = label;
    }

    public Statement getLabel() {
        return label;
    }

    @Override
    public void emit(ChangeListener visitor) {
        if (label != null) {
            label.emit(visitor);
        }
        visitor.onYield(getStart(), getEnd());
    }

}
