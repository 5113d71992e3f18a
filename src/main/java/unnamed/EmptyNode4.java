package unnamed;

/**
 * Literal node with no value, tagged with type code 8.
 */
public class EmptyNode4 extends TaggedLiteral {
    public EmptyNode4() {
        super(8);
    }
}
