/*
 * Holds a target, a label position and an end position that also closes the span; emit produces no
 * events.
 */
package unnamed;

/**
 * Variable declaration.
 */
public class Declaration extends Statement {

	private final Sequence2 target;
	private final Position2 label;
	private final Position2 end;

	public Declaration(Position2 first, Sequence2 target, Position2 label,
			Position2 end) {
		super(first, end);
		this.target = target;
		this.label = label;
		this.end = end;
	}
	
	/**
	 * Returns the same position that was passed to the constructor as the span's end.
	 */
	public Position2 getEnd2() { return end; }
	public Position2 getLabel() { return label; }
	public Sequence2 getTarget() { return target; }

	@Override
	public void emit(ChangeListener visitor) {
	}
}
