/*
 * Abstract base that only passes its span to Block, for subclasses to extend.
 */
package unnamed;

/**
 * Callable.
 */
public abstract class Callable extends Block {

	public Callable(Position2 first, Position2 last) {
		super(first, last);
	}
	
}
