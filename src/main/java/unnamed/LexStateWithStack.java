/*
 * Lexer state that keeps its own copy of a deque of BracketState entries next to its bit word;
 * equality and hash combine both.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

class LexStateWithStack extends LexState {
    public final Deque<BracketState> items;

    public LexStateWithStack(int value, Deque<BracketState> q) {
        super(value);
        // Copying keeps later pushes and pops on the caller's deque from changing this state.
        this.items= new ArrayDeque<>(q);
        
    }

    @Override
    public LexState withSecondBit() {
        // Builds a new state directly so the bracket deque survives adding the second bit.
        return new LexStateWithStack(getBits() | 0x40000000, items);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LexStateWithStack other) {
            return super.equals(o) && items.equals(other.items);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + 51 * items.hashCode();
    }
}
