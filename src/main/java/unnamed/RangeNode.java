/*
 * Literal node whose type code is passed in by the caller, unlike the fixed-code literals, with
 * two int bounds.
 */
package unnamed;

public class RangeNode extends TaggedLiteral {
	private final int start;
	private final int end;
	
    public RangeNode(int type, int begin, int finish) {
        super(type);
        this.start = begin;
        this.end = finish;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
