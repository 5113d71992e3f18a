/*
 * Node spanning one token whose emit sends a single onEmptyStatement event for that span.
 */
package unnamed;

public class SkipNode extends Node2 {
    public SkipNode(Position2 start) {
        super(start, start);
    }

    @Override
    public void emit(ChangeListener visitor) {
        visitor.onEmptyStatement(getStart(), getEnd());
    }
}
