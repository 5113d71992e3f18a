/*
 * Declaration-like node that writes each BracketNode statement as a full statement. It then
 * reports one onClassDeclaration event with the negated flag, the conditions, the first and last
 * tokens, the body bounds, the step and the count. Through Controllable, setActive overwrites the
 * flag that the next emit reports.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ForNode extends Node2 implements Controllable {
    private boolean negated;
    private final List<? extends Position2> conditions;
    private final Position2 bodyStart;
    private final Position2 bodyEnd;
    private final int count;
    private final int step;
    private final List<? extends BracketNode> statements;

    public ForNode(boolean negated, List<? extends Position2> conditions, Position2 start, Position2 bodyStart, int step, Position2 bodyEnd, int count, List<? extends BracketNode> statements, Position2 end) {
        super(start, end);
        this.negated = negated;
        this.conditions = conditions;
        this.bodyStart = bodyStart;
        this.bodyEnd = bodyEnd;
        this.count = count;
        this.step = step;
        this.statements = statements;
    }

    @Override
    public void emit(ChangeListener visitor) {
        for (BracketNode statement : statements) {
            statement.write(visitor);
        }
        // The conditions go out read-only, and the third argument is the constant false for every
        // ForNode.
        visitor.onClassDeclaration(this.negated, Collections.unmodifiableList(this.conditions), false, this.getFirst(), this.bodyStart, this.step, this.bodyEnd, this.count, this.getSecond());
    }

    @Override
    public void setActive(boolean active) {
        this.negated = active;
    }
}
