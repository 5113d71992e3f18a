/*
 * Literal node holding a double value, tagged with type code 6.
 */
package unnamed;

public class DoubleNode extends TaggedLiteral {
	private final double value2;
	
    public DoubleNode(double value) {
        super(6);
        this.value2 = value;
    }

    public double getValue3() {
        return value2;
    }
}
