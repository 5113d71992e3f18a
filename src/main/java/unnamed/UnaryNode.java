/*
 * Wraps one body statement with an operator position; emit visits only the body, which must be
 * non-null, and the inherited unwrap returns this node.
 */
package unnamed;

/**
 * Unary statement.
 */
public class UnaryNode extends Statement {
	
	private final Position2 position;
	private final Statement body;
	
	public UnaryNode(Position2 first, Position2 position,
			Statement body, Position2 last) {
		super(first, last);
		this.position = position;
		this.body = body;
	}
	
	public Position2 getPosition() { return position; }
	public Statement getBody() { return body; }

	@Override
	public void emit(ChangeListener visitor) {
		body.emit(visitor);
	}
	
}
