/*
 * Holds a body statement, a type, a catch-clause handler and an optional flag. Only the body takes
 * part in emit and unwrap; the handler is not emitted.
 */
package unnamed;

/**
 * Method invocation node.
 */
public class Invocation extends Statement {
	
	private final Statement body;
	private final Sequence2 type;
	private final CatchClause handler;
	private final boolean optional;

	/**
	 * Here last comes before handler and optional in the argument list, unlike in the other nodes.
	 */
	public Invocation(Position2 first, Statement body, Sequence2 type,
			Position2 last, CatchClause handler, boolean optional) {
		super(first, last);
		this.body = body;
		this.type = type;
		this.handler = handler;
		this.optional = optional;
	}

	public Statement getBody() { return body; }
	public Sequence2 getType() { return type; }
	public CatchClause getHandler() { return handler; }
	public boolean isOptional() { return optional; }

	@Override
	public void emit(ChangeListener visitor) {
		body.emit(visitor);
	}
	
	@Override
	public Statement unwrap() {
		return body;
	}
}
