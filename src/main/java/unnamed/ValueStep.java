/*
 * Emits the value node first, then a field operation with the step's offsets, index, value and
 * flag.
 */
package unnamed;

/** Step holding a single value node. */
public class ValueStep extends AbstractBytecodeNode {
    private final BytecodeNode value;
    private final int index;
    private final boolean flag;

    public ValueStep(boolean flag, Position2 start, int index, BytecodeNode value, Position2 end) {
        super(start, end);
        this.flag = flag;
        this.index = index;
        this.value = value;
    }

    public BytecodeNode getValue() {
        return value;
    }

    public boolean isFlag() { return flag; }

    @Override
    public void accept(Writer2 out) {
        // The value is written before the field operation that follows it, and must not be null.
        value.accept(out);

        out.emitFieldOp(startOffset(), index, endOffset(), value, flag);
    }

}
