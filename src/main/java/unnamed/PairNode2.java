/*
 * Literal node tagged with type code 12 that holds two int values; unlike Span, its getFirst and
 * getSecond return ints.
 */
package unnamed;

public class PairNode2 extends TaggedLiteral {
    private final int first;
	private final int second;
	
    public PairNode2(int value1, int value2) {
        super(12);
        this.first = value1;
        this.second = value2;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
