/*
 * Leaf node that reports its span and name through onPackageDeclaration.
 */
package unnamed;

/**
 * Literal node.
 */
public class Literal extends Block {

	private final Base name;
	
	public Literal(Position2 first, Base name, Position2 last) {
		super(first, last);
		this.name = name;
	}

	@Override
	public void emit(ChangeListener visitor) {
		visitor.onPackageDeclaration(getStart(), name, getEnd());
	}
	
}
