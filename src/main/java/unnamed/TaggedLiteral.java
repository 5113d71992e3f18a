/*
 * Holds one int fixed at construction and returns it.
 */
package unnamed;

public class TaggedLiteral {

	final int value;

	public TaggedLiteral(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
