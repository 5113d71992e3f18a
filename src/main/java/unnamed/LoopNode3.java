/*
 * Span node for a statement body between a head and a tail position. Writing it writes each body
 * statement in order and then calls onBlock with the head, the start of the last statement (or
 * -1), the tail and the mutable flag. expand() can replace the tail with a zero-width Branch at
 * the end of the body.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class LoopNode3 extends Block {
    private final Position2 head;
    private final List<? extends Statement> body;
    private Position2 tail;
    private final boolean greedy;
    /**
     * Starts false and is changed only by setFlag; write sends this flag, while greedy is fixed at
     * construction and read only through isGreedy.
     */
    private boolean flag;
    
    public LoopNode3(Position2 head, List<? extends Statement> body, Position2 tail, boolean flag) {
        super(head,tail);
        this.head = head;
        this.body = body;
        this.tail = tail;
        this.greedy = flag;
    }
    
    public List<Statement> getBody() {
        return Collections.unmodifiableList(body);
    }
    
    // Replaces the tail with an empty branch placed at the end of the body.
    public void expand() {
        
        // For example, if the last statement ends at 42, the new tail spans 42 to 42; with an
        // empty body it sits at this node's start.
        int endos;
        if (this.body.isEmpty())
            endos = getStart();
        else {
            Statement last = this.body.get(this.body.size() - 1);
            endos = last.getEnd();
        }
        Position skey = new Position();
        skey.start = endos;
        skey.end = endos;
        // Carries over the old tail's anchor and depth, so the replacement stays in the same
        // context.
        skey.offset = tail.getAnchor();
        int depth = tail.getDepth();
        tail = new Branch(skey);
        ((Branch) tail).setDepth(depth);
        // Without this, Block would keep the old tail and getEnd would disagree with getTail.
        this.setSecond(tail);
        
    }

    @Override
    public void write(ChangeListener visitor) {
        for (Statement node : body) {
            node.write(visitor);
        }
        

        // -1 tells the listener that the body is empty.
        int flags = -1;
        if (!body.isEmpty()) {
            Statement last = body.get(body.size() - 1);
            flags = last.getStart();
        }
        visitor.onBlock(this.head, flags, this.tail, flag);  

    }

    boolean isGreedy() {
        return greedy;
    }
        
    Position2 getTail() {
        return tail;
    }
    
    void setFlag(boolean flag) {
        this.flag = flag;
    }
}
