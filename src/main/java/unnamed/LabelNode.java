package unnamed;

// Can get its position with getStart/getEnd
public class LabelNode extends Statement {
    public LabelNode(Position2 start) {
        super(start, start);
    }

    @Override
    public void emit(ChangeListener visitor) {
    }

}
