package unnamed;

public class IntOperandNode extends Child {

	private final int operand;

	public IntOperandNode(Location2 start, int operand, Location2 end) {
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
