/*
 * Records an extra position inside its span and emits no events, so visitors see nothing from it.
 */
package unnamed;

/**
 * Comments node.
 */
public class CommentNode extends Block {

	private final Position2 position;

	public CommentNode(Position2 first, Position2 position, Position2 last) {
		super(first, last);
		this.position = position;
	}
	
	public Position2 getPosition() { return position; }
	
	@Override
	public void emit(ChangeListener visitor) {
	}
	
}
