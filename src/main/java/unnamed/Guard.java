/*
 * Wraps a body statement with start and end positions; emit and unwrap both delegate to the body,
 * so the positions are read only through the getters.
 */
package unnamed;

/**
 * Annotation guard.
 */
public class Guard extends Statement {

	private final Statement body;
	private final Position2 start;
	private final Position2 end;
	
	public Guard(Position2 first, Statement body, Position2 start,
			Position2 end, Position2 last) {
		super(first, last);
		this.body = body;
		this.start = start;
		this.end = end;
	}

	public Position2 getStart3() { return start; }
	public Position2 getEnd4() { return end; }
	public Statement getBody() { return body; }

	@Override
	public void emit(ChangeListener visitor) {
		body.emit(visitor);
	}
		
	@Override
	public Statement unwrap() {
		return body;
	}
}
