/*
 * Leaf node whose only output is an emitAlias call with its start and end offsets.
 */
package unnamed;

public class EmptyNode5 extends Child {

	public EmptyNode5(Position2 start, Position2 end) {
		super(start, end);
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitAlias(
				getStart(),
				getEnd());
	}

}
