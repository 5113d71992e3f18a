package unnamed;

/** Step that writes its start and end positions. */
public class WriteStep extends AbstractBytecodeNode {

    public WriteStep(Position2 start, Position2 end) {
        super(start, end);
    }

    @Override
    public void accept(Writer2 o) {
        o.emitPair(startOffset(), endOffset());
    }

}
