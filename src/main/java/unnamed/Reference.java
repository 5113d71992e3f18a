/*
 * Statement built either from a Base reference or from a target statement, plus an operator
 * position and a value. emit visits the target when present, then the value.
 */
package unnamed;

/**
 * Reference access node.
 */
public class Reference extends Statement {
	
	private Statement target;
	private Base reference;
	private final Statement value;
	private final Position2 operatorPosition;
	private final Position2 endPosition;

	/**
	 * The span starts at the reference tracker's first position; target stays null here, so unwrap
	 * returns this node.
	 */
	public Reference(Base reference, Position2 operatorPosition,
			Statement value, Position2 endPosition) {
		super(reference.getTracker().getFirst(), endPosition);
		this.reference = reference;
		this.operatorPosition = operatorPosition;
		this.value = value;
		this.endPosition = endPosition;
	}

	/**
	 * Here reference stays null, and the span starts at the target's first position.
	 */
	public Reference(Statement target, Position2 operatorPosition,
			Statement value, Position2 endPosition) {
		super(target.getFirst(), endPosition);
		this.target = target;
		this.operatorPosition = operatorPosition;
		this.value = value;
		this.endPosition = endPosition;
	}

	public Statement getTarget() { return target; }
	public Base getReference() { return reference; }
	public Position2 getEndPosition() { return endPosition; }
	public Statement getValue() { return value; }
	public Position2 getOperatorPosition() { return operatorPosition; }

	@Override
	public void emit(ChangeListener visitor) {
		if (target != null)
			target.emit(visitor);
		value.emit(visitor);
	}
	
	@Override
	public Statement unwrap() {
		return target == null ? this : target;
	}
}
