/*
 * Node with an optional target. A non-null target is emitted first, and then emitFlaggedAlt
 * records this node's flag and span. getTarget returns the same target, which may be null.
 */
package unnamed;

public class FieldAccessNode extends Child {

	private final boolean flag;

	private final BytecodeNode target;

	public FieldAccessNode(boolean flag,
			Position2 first,
			BytecodeNode target,
			Position2 second) {
		super(first, second);
		this.flag = flag;
		this.target = target;
	}

	public BytecodeNode getTarget() {
		return target;
	}

	@Override
	public void emitBody(Writer2 writer) {

		if (target != null) {
			target.accept(writer);
		}

		writer.emitFlaggedAlt(
				flag,
				getStart(),
				getEnd());

	}

}
