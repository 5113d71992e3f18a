/*
 * Node holding tokens, a Sequence2 and CatchClause children. Emitting forwards emit to each child
 * in order, then sends one onLocalVariableDeclaration event for the node's span; the tokens and
 * sequence are only exposed through getters.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class CompoundNode extends Node2 {
    private final List<? extends Position2> tokens;
    private final Sequence2 seq;
    private final List<? extends CatchClause> children;

    public CompoundNode(Position2 start, List<? extends Position2> tokens, Sequence2 seq, List<? extends CatchClause> children, Position2 end) {
        super(start, end);
        this.tokens = tokens;
        this.seq = seq;
        this.children = children;
    }

    /**
     * Hands out the children as a read-only list.
     */
    public List<CatchClause> getDeclarators() {
        return Collections.unmodifiableList(this.children);
    }

    public List<Position2> getTokens() {
        return Collections.unmodifiableList(this.tokens);
    }


    public Sequence2 getSeq() {
        return seq;
    }


    @Override
    public void emit(ChangeListener visitor) {
        for (CatchClause child : this.children) {
            child.emit(visitor);
        }

        visitor.onLocalVariableDeclaration(this.getStart(), this.getEnd());
    }

}
