/*
 * Statement spanning a single position whose emit does nothing.
 */
package unnamed;

/**
 * Operation-placeholder node.
 */
public class NoOpNode extends Statement {

	public NoOpNode(Position2 first) {
		super(first, first);
	}

	@Override
	public void emit(ChangeListener visitor) {}
}
