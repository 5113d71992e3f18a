package unnamed;

/**
 * Literal node holding an int value, tagged with type code 3.
 */
public class IntNode extends TaggedLiteral {
	private final int value4;
	
	
    public IntNode(int value) {
        super(3);
        this.value4 = value;
    }

    public int getValue5() {
        return value4;
    }
}
