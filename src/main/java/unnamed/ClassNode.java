/*
 * Declaration-like node that writes each member, then each BracketNode statement, as full
 * statements. It then reports one onEnumDeclaration event with its flag, its conditions, its
 * tokens and its count. Through Controllable, setActive replaces the enabled flag, and each emit
 * reports the value the flag holds at that moment.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ClassNode extends Node2 implements Controllable {
    private final Position2 token;
    private boolean enabled;
    private final List<? extends Position2> conditions;
    private final Position2 bodyStart;
    private final int count;
    private final Position2 bodyEnd;
    private final List<? extends Node3> members;
    private final Position2 extra;
    private final List<? extends BracketNode> statements;

    public ClassNode(boolean enabled, List<? extends Position2> conditions, Position2 start, Position2 bodyStart, int count, Position2 token, List<? extends Node3> members, Position2 extra, List<? extends BracketNode> statements, Position2 end) {
        super(start, end);
        this.enabled = enabled;
        this.bodyStart = bodyStart;
        this.conditions = conditions;
        this.token = token;
        this.count = count;
        this.members = members;
        this.extra = extra;
        this.statements = statements;
        // bodyEnd keeps the end token given here; a later setEndToken changes getSecond but not
        // this field.
        this.bodyEnd = end;
    }

    @Override
    public void emit(ChangeListener visitor) {
        for (Node3 member : members) {
            member.write(visitor);
        }
        for (BracketNode statement : statements) {
            statement.write(visitor);
        }
        // The conditions go out as a read-only view, so the listener cannot change them.
        visitor.onEnumDeclaration(this.enabled, Collections.unmodifiableList(this.conditions), this.getFirst(), this.bodyStart, this.count, this.token, this.extra, this.bodyEnd);
    }


    @Override
    public void setActive(boolean active) {
        this.enabled = active;
    }
}
