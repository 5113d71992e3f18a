/*
 * Leaf node that passes its start, its stored operand and its end to emitGuardedJump.
 */
package unnamed;

public class IntOperandNode extends Child {

	private final int operand;

	public IntOperandNode(Position2 start, int operand, Position2 end) {
		super(start, end);
		this.operand = operand;
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitGuardedJump(
				getStart(),
				operand,
				getEnd());

	}

}
