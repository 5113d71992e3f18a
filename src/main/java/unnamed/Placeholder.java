/*
 * Single-position statement whose inherited emit finds no children and does nothing.
 */
package unnamed;

/**
 * Placeholder.
 */
public class Placeholder extends Statement {

	public Placeholder(Position2 first) {
		super(first, first);
	}
	
}
