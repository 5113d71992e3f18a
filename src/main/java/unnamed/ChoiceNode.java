package unnamed;

import java.util.Collections;
import java.util.List;

public class ChoiceNode extends Block {
    private final boolean negated;
    private final List<? extends Entry> options;
    private final Location2 fallback;
    private final LoopNode3 loop;

    public ChoiceNode(Location2 head, boolean negated, List<? extends Entry> options, Location2 fallback, LoopNode3 loop, Location2 tail) {
        super(head, tail);
        this.negated = negated;
        this.options = options;
        this.fallback = fallback;
        this.loop = loop;
    }

    public LoopNode3 getLoop() {
        return loop;
    }
    
    public Location2 getFallback() {
        return fallback;
    }

    public List<Entry> getOptions() {
        return Collections.unmodifiableList(options);
    }

    public boolean isNegated() {
        return negated;
    }
    
    @Override
    public void write(Visitor v) {
        loop.write(v);
        boolean isNegated = options == null;
        v.onStateQuad(isNegated, this.getStart(), loop.getStart(), loop.getEnd(), this.getEnd());
    }
}
