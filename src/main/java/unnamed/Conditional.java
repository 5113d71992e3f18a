/*
 * Wraps one body statement with two extra positions and a negated flag; emit and unwrap both pass
 * straight through to the body.
 */
package unnamed;

/**
 * Conditional node.
 */
public class Conditional extends Statement {

	private final Statement body;
	private final Position2 start;
	private final Position2 end;
	private final boolean negated;
	
	public Conditional(Position2 first, Statement body, Position2 start,
			Position2 end, boolean negated, Position2 last) {
		super(first, last);
		this.body = body;
		this.start = start;
		this.end = end;
		this.negated = negated;
	}

	public Position2 getStart2() { return start; }
	public Statement getBody() { return body; }
	public Position2 getEnd3() { return end; }
	
	/**
	 * Reports the negated flag as emptiness, so a negated conditional counts as empty to callers
	 * of isEmpty.
	 */
	@Override
	public boolean isEmpty() {
		return negated;
	}

	public boolean isNegated() {
		return negated;
	}
	
	@Override
	public void emit(ChangeListener visitor) {
		body.emit(visitor);
	}

	@Override
	public Statement unwrap() {
		return body;
	}
}
