/*
 * Holds three statements whose span runs from the left's first to the right's last position; emit
 * visits left, middle and right in that order, and unwrap returns the left.
 */
package unnamed;

/**
 * Node holding three nested statements.
 */
public class TripleNode extends Statement {

	private final Statement left;
	private final Statement middle;
	private final Statement right;
	
	public TripleNode(Statement left, Statement middle, Statement right) {
		super(left.getFirst(), right.getSecond());
		this.left = left;
		this.middle = middle;
		this.right = right;
	}

	public Statement getRight() { return right; }
	public Statement getLeft() { return left; }
	public Statement getMiddle() { return middle; }

	@Override
	public void emit(ChangeListener visitor) {
		left.emit(visitor);
		middle.emit(visitor);
		right.emit(visitor);
	}

	@Override
	public Statement unwrap() {
		return left;
	}
	
}
