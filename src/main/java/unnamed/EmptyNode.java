/*
 * Statement spanning a single position that emits nothing.
 */
package unnamed;

/**
 * Empty statement node.
 */
public class EmptyNode extends Statement {

	public EmptyNode(Position2 first) {
		super(first, first);
	}

	@Override
	public void emit(ChangeListener visitor) {
	}

}
