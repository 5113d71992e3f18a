/*
 * Wraps an optional handler node together with a starting position and an index; emit forwards to
 * the handler and reports nothing itself.
 */
package unnamed;

/**
 * Catch clause node.
 */
public class CatchClause extends Block {

	private final Position2 position;
	private final int index;
	private final CompositeNode handler;
	
	public CatchClause(Position2 position, int index, CompositeNode handler,
			Position2 last) {
		super(position, last);
		this.position = position;
		this.index = index;
		this.handler = handler;
	}
	
	public int getIndex() {	return index; }
	public Position2 getPosition() { return position; }
	public CompositeNode getHandler() { return handler; }
	
	@Override
	public void emit(ChangeListener visitor) {
		// A null handler makes emit a no-op.
		if(handler!= null)
			handler.emit(visitor);
	}
}
