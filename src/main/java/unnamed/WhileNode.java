/*
 * Declaration-like node that writes each ParenNode statement as a full statement. It then reports
 * one onAnnotationTypeDeclaration event with the negated flag, the conditions, the first and last
 * tokens, the body bounds and the count. Through Controllable, setActive overwrites the flag that
 * the next emit reports.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class WhileNode extends Node2 implements Controllable {
    private boolean negated;
    private final List<? extends Position2> conditions;
    private final Position2 bodyStart;
    private final Position2 bodyEnd;
    private final int count;
    private final List<? extends ParenNode> statements;

    public WhileNode(boolean negated, List<? extends Position2> conditions, Position2 start, Position2 bodyStart, int count, Position2 bodyEnd, List<? extends ParenNode> statements, Position2 end) {
        super(start, end);
        this.negated = negated;
        this.conditions = conditions;
        this.bodyStart = bodyStart;
        this.bodyEnd = bodyEnd;
        this.count = count;
        this.statements = statements;
    }

    @Override
    public void emit(ChangeListener visitor) {
        for (ParenNode statement : statements) {
            statement.write(visitor);
        }
        // The conditions go out as a read-only view of the list given at construction.
        visitor.onAnnotationTypeDeclaration(this.negated, Collections.unmodifiableList(this.conditions), this.getFirst(), this.bodyStart, this.count, this.bodyEnd, this.getSecond());
    }

    @Override
    public void setActive(boolean active) {
        this.negated = active;
    }
}
