/*
 * Joins two statements with an operator position; the span runs from the left side's first
 * position to the right side's last.
 */
package unnamed;

/**
 * Pair of statements joined by an operator.
 */
public class Sequence extends Statement {
	
	private final Statement left;
	private final Statement right;
	private final Position2 operatorPosition;

	public Sequence(Statement left, Position2 operatorPosition,
			Statement right) {
		super(left.getFirst(), right.getSecond());
		this.left = left;
		this.operatorPosition = operatorPosition;
		this.right = right;
	}

	public Statement getLeft() { return left; }
	public Position2 getOperatorPosition() { return operatorPosition; }
	public Statement getRight() { return right; }

	/**
	 * Left events come before right events, while unwrap returns the left side only.
	 */
	@Override
	public void emit(ChangeListener visitor) {
		left.emit(visitor);
		right.emit(visitor);
	}
	
	@Override
	public Statement unwrap() {
		return left;
	}
}
