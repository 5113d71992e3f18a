/*
 * Leaf node emitted as a single emitLocal call over its start and end.
 */
package unnamed;

public class RangeNode2 extends Child {

	public RangeNode2(Position2 start, Position2 end) {
		super(start, end);
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitLocal(
				getStart(),
				getEnd());
	}

}
