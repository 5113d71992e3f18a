/*
 * Lexer state that keeps its own copy of a deque of boolean flags next to its bit word; equality
 * and hash combine both.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

class BoolDequeTag extends LexState {
    public final Deque<Boolean> flags;

    public BoolDequeTag(int value, Deque<Boolean> q) {
        super(value);
        // Copying keeps later changes to the caller's deque from altering this state.
        this.flags = new ArrayDeque<>(q);

    }

    @Override
    public LexState withSecondBit() {
        // Builds a new tag instead of going through LexState.of, so the flags are kept.
        return new BoolDequeTag(getBits() | 0x40000000, flags);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoolDequeTag && super.equals(o)
                && flags.equals(((BoolDequeTag) o).flags);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + 51 * flags.hashCode();
    }
}
