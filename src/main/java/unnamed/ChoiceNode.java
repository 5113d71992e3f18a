/*
 * Span node holding a negation flag, a list of option sequences, a fallback position and a loop
 * node. Writing it first writes the loop, then reports itself through onCatchOrFinally with its
 * own start and end and the loop's start and end.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ChoiceNode extends Block {
    private final boolean negated;
    private final List<? extends Sequence2> options;
    private final Position2 fallback;
    private final LoopNode3 loop;

    public ChoiceNode(Position2 head, boolean negated, List<? extends Sequence2> options, Position2 fallback, LoopNode3 loop, Position2 tail) {
        super(head, tail);
        this.negated = negated;
        this.options = options;
        this.fallback = fallback;
        this.loop = loop;
    }

    public LoopNode3 getLoop() {
        return loop;
    }
    
    public Position2 getFallback() {
        return fallback;
    }

    public List<Sequence2> getOptions() {
        // Returns a read-only view, so options must be non-null here.
        return Collections.unmodifiableList(options);
    }

    public boolean isNegated() {
        return negated;
    }
    
    @Override
    public void write(ChangeListener v) {
        // The loop is written before this node reports itself, so the listener sees the loop's
        // events first.
        loop.write(v);
        // The boolean sent to the listener comes from whether options is null; the negated field
        // is not consulted here.
        boolean isNegated = options == null;
        v.onCatchOrFinally(isNegated, this.getStart(), loop.getStart(), loop.getEnd(), this.getEnd());
    }
}
