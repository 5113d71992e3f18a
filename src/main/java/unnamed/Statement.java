/*
 * Base for statement nodes: by default a statement is not empty and unwraps to itself.
 */
package unnamed;

/**
 * Base statement node.
 */
public abstract class Statement extends CompositeNode {

	public Statement(Position2 first, Position2 last) {
		super(first, last);
	}

	public boolean isEmpty() {
		return false;
	}

	public Statement unwrap() {
		return this;
	}
}
