/*
 * Wraps an optional body with two positions and a label start and end; emit visits the body if
 * present, and unwrap returns the body, or this node when the body is null.
 */
package unnamed;

/**
 * Try-finally node.
 */
public class TryFinally extends Statement {
	
	private final Statement body;
	private final Position2 start;
	private final Position2 end;

	/**
	 * The label positions are read only through their getters, never by emit.
	 */
	private final Position2 labelStart;
	private final Position2 labelEnd;

	public TryFinally(Position2 first, Statement body, Position2 start,
			Position2 end, Position2 labelStart, Position2 labelEnd, Position2 last) {
		super(first, last);
		this.body = body;
		this.start = start;
		this.end = end;
		this.labelStart = labelStart;
		this.labelEnd = labelEnd;
	}

	public Position2 getStart4() { return start; }
	public Statement getBody() { return body; }
	public Position2 getEnd5() { return end; }
	
	public Position2 getLabelStart() { return labelStart; }
	public Position2 getLabelEnd() { return labelEnd; }

	@Override
	public void emit(ChangeListener visitor) {
		if (body != null)
			body.emit(visitor);
	}

	@Override
	public Statement unwrap() {
		return body == null ? this : body;
	}
}
