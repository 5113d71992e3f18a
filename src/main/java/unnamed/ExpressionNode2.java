/*
 * Emits the wrapped expression first, then closes with emitFinal over this node's own start and
 * end; expr must be non-null.
 */
package unnamed;

public class ExpressionNode2 extends Child {

	private final CompoundNode2 expr;

	public ExpressionNode2(
			Position2 start,
			CompoundNode2 expr,
			Position2 end) {
		super(start, end);
		this.expr = expr;
	}

	@Override
	public void emitBody(Writer2 writer) {
		expr.accept(writer);
		writer.emitFinal(getStart(), getEnd());
	}

}
