package unnamed;

/**
 * Literal node holding a long value, tagged with type code 5.
 */
public class LongNode extends TaggedLiteral {
	private final long value5;
	
    public LongNode(long value) {
        super(5);
        this.value5 = value;
    }

    public long getValue6() {
        return value5;
    }
}
