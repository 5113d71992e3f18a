/*
 * Leaf statement carrying one boolean at a single token position; its emit reports nothing to the
 * listener.
 */
package unnamed;

public class BooleanNode extends Statement {
    private final boolean flag;

    public BooleanNode(Position2 start, boolean flag) {
        super(start, start);
        this.flag = flag;
    }

    @Override
    public void emit(ChangeListener visitor) {

    }

    public boolean getFlag() {
        return flag;
    }

}
