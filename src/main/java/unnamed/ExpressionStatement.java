package unnamed;

/**
 * Expression node.
 */
public class ExpressionStatement extends Block implements BracketNode {

	private final LoopNode3 expression;
	
	public ExpressionStatement(Position2 first, LoopNode3 expression,
			Position2 last) {
		super(first, last);
		this.expression = expression;
	}

	/**
	 * The expression must not be null; its events come before onInstanceInitializer.
	 */
	@Override
	public void emit(ChangeListener visitor) {
		expression.emit(visitor);
        visitor.onInstanceInitializer(getStart(), getEnd());
	}
	
}
