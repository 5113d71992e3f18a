/*
 * Stores a name, private, final and static flags and a position, but emit reports only the span
 * through onImport; the name and flags are read only through the getters.
 */
package unnamed;

/**
 * Field visibility modifier.
 */
public class FieldAccess extends Block {

	private final Base name;
	private final boolean isPrivate;
	private final boolean isFinal;
	private final boolean isStatic;
	private final Position2 position;

	/**
	 * The inPrivate argument is stored as isPrivate, and isStatic follows position in the argument
	 * order.
	 */
	public FieldAccess(Position2 first, Base name, boolean inPrivate,
			boolean isFinal, Position2 position, boolean isStatic,
			Position2 last) {
		super(first, last);
		this.name = name;
		this.isPrivate = inPrivate;
		this.isFinal = isFinal;
		this.position = position;
		this.isStatic = isStatic;
	}

	public Position2 getPosition() { return position; }
	public Base getName() { return name; }
	public boolean isPrivate() { return isPrivate; }
	public boolean isFinal() { return isFinal; }
	public boolean isStatic() { return isStatic; }

	@Override
	public void emit(ChangeListener visitor) {
		visitor.onImport(getStart(), getEnd());
	}
	
}
