/*
 * Leaf node that holds an integer value, exposed through getValue and emitted as emitJump with the
 * node's start and end.
 */
package unnamed;

public class IntValueNode extends Child {

	private final int value;

	public IntValueNode(
			Position2 start,
			int value,
			Position2 end) {
		super(start, end);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitJump(
				getStart(),
				value,
				getEnd());
	}

}
