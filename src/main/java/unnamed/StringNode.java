package unnamed;

/**
 * Literal node holding a string value, tagged with type code 1.
 */
public class StringNode extends TaggedLiteral {
    final String value6;

    public StringNode(String str) {
        super(1);
        this.value6 = str;
    }

    public String getValue7() {
        return this.value6;
    }
}
