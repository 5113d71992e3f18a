/*
 * Leaf node that carries one boolean and passes it, with its start and end offsets, to
 * emitFlagged.
 */
package unnamed;

public class BooleanNode2 extends Child {

	private final boolean flag;

	public BooleanNode2(boolean flag, Position2 start, Position2 end) {
		super(start, end);
		this.flag = flag;
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitFlagged(
				flag,
				getStart(),
				getEnd());
	}

}
