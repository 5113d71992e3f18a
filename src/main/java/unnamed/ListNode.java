/*
 * Node with a first statement, a second node and Assignment items. Emitting reports the first,
 * writes the second as a full statement and emits every item. It then sends onIf with the node
 * span, the anchor, the first statement's span and the second's start.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ListNode extends Node2 {
    private final Statement first;
    private final Node2 second;
    private final List<? extends Assignment> items;

    public ListNode(Position2 start, Statement first, Node2 second, List<? extends Assignment> items, Position2 end) {
        super(start, end);
        this.first = first;
        this.second = second;
        this.items = items;
    }

    public List<? extends Assignment> getItems() {
        return Collections.unmodifiableList(this.items);
    }


    public Statement getFirst3() {
        return first;
    }

    public Node2 getSecond3() {
        return second;
    }

    @Override
    public void emit(ChangeListener visitor) {
        this.first.emit(visitor);
        this.second.write(visitor);

        for (Assignment item : items) {
            item.emit(visitor);
        }

        // The items are reported before this event, but their positions are not part of it.
        visitor.onIf(this.getStart(), this.getAnchorPos(), this.first.getStart(), this.first.getEnd(), this.second.getStart(), this.getEnd());
    }


}
