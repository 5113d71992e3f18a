package unnamed;

/**
 * Literal node holding a float value, tagged with type code 4.
 */
public class FloatNode extends TaggedLiteral {
	private final float value3;
	
    public FloatNode(float value) {
        super(4);
        this.value3 = value;
    }

    public float getValue4() {
        return value3;
    }
}
