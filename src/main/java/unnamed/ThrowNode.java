package unnamed;

/**
 * Error evaluation node.
 */
public class ThrowNode extends Block implements BracketNode {

	private final LoopNode3 expression;
	
	public ThrowNode(Position2 first, LoopNode3 expression, Position2 last) {
		super(first, last);
		this.expression = expression;
	}

	@Override
	public void emit(ChangeListener visitor) {
		// The expression must not be null; onStaticInitializer comes last.
		expression.emit(visitor);
        visitor.onStaticInitializer(getStart(), getEnd());
	}

}
