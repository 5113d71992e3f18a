/*
 * Lexer state that carries a deque of Interpolation entries next to its bit word; equality and
 * hash combine both.
 */
package unnamed;

import java.util.Deque;

class NodeDequeTag extends LexState {
    public final Deque<Interpolation> nodes;
    

    public NodeDequeTag(int bits, Deque<Interpolation> q) {
        super(bits);
        // Unlike the other deque-carrying states, this keeps the caller's deque by reference, so
        // later changes to it are seen through this state.
        this.nodes = q;
    }

    @Override
    public LexState withSecondBit() {
        // Builds a new state directly, passing the same deque on.
        return new NodeDequeTag(getBits() | 0x40000000, nodes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeDequeTag && super.equals(o)
                && nodes.equals(((NodeDequeTag) o).nodes);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + 51 * nodes.hashCode();
    }
}
