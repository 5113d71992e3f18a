/*
 * Node grouping a list of statements: emit forwards to each statement in list order and adds no
 * event of its own, and getStatements hands out a read-only view.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class BlockNode extends Node2 {
    private final List<? extends Statement> statements;

    public BlockNode(Position2 start, List<? extends Statement> statements, Position2 end) {
        super(start, end);
        this.statements = statements;
    }

    public List<Statement> getStatements() {
        return Collections.unmodifiableList(statements);
    }

    @Override
    public void emit(ChangeListener visitor) {
        for (Statement statement : statements) {
            statement.emit(visitor);
        }
    }

}
