/*
 * Writes a group as a bytecode node: labels from the key and value lists, then an optional header
 * step, then each item and each child in list order.
 */
package unnamed;

import java.util.List;

/** Composite node. */
public class CompositeStep extends AbstractBytecodeNode {
    private final List<Integer> keys;
    private final List<Integer> values;
    private final WriteStep header;
    private final List<? extends SimpleNode> items;
    private final List<? extends Child> children;

    public CompositeStep(Position2 start, List<Integer> keys, List<Integer> values, WriteStep header, List<? extends SimpleNode> items, List<? extends Child> children, Position2 end) {
        super(start, end);
        this.keys = keys;
        this.values = values;
        this.header = header;
        this.items = items;
        this.children = children;
    }

    @Override
    public void accept(Writer2 out) {
        // Labels are marked before any content is emitted. The header may be null, but items and
        // children must be non-null lists.
        out.markLabels(keys, values);
        if (header != null) header.accept(out);

        for (SimpleNode item : items)
            item.accept(out);

        for (Child child : children)
            child.accept(out);
    }

}
