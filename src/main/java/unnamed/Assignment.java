package unnamed;

/**
 * Assignment node.
 */
public class Assignment extends Block {

	private final Statement value;
	private final Node2 argument;
	
	public Assignment(Position2 first, Statement value,
			Node2 argument, Position2 last) {
		super(first, last);
		this.value = value;
		this.argument = argument;
	}

	public Node2 getArgument() { return argument; }
	public Statement getValue() { return value; }
	
	@Override
	public void emit(ChangeListener visitor) {
		
		if (value != null)
			value.emit(visitor);
		
		// The argument must not be null; it is written after the value.
		argument.write(visitor);
		
		// -1 marks an absent value for both start and end, e.g. onElsePart(s, -1, -1, a, e).
		int cStart = value != null ? value.getStart() : -1;
		int cEnd = value != null ? value.getEnd() : -1;
		visitor.onElsePart(getStart(), cStart, cEnd, argument.getStart(), getEnd());
	}
}
