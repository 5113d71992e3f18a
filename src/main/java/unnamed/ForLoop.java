package unnamed;

import java.util.List;

/**
 * For-each or for-iterate node.
 */
public class ForLoop extends Statement {

	private final Position2 variable;
	private final Position2 position;
	private final Position2 body;
	private final List<? extends Node2> arguments;
	private final boolean inlined;
	
	public ForLoop(Position2 first, Position2 position, Position2 variable,
			List<? extends Node2> arguments, Position2 body) {
		super(first, body);
		this.variable = variable;
		this.position = position;
		this.arguments = arguments;
		this.body = body;
		// variable and body at the same offset: nothing to emit
		inlined = variable.getOffset() == body.getOffset();
	}

	public Position2 getPosition() { return position; }
	
	@Override
	public void emit(ChangeListener visitor) {
		
		// An inlined loop emits nothing at all, not even its arguments.
		if(inlined)
			return;
		
		for (Node2 argument : arguments)
			argument.write(visitor);

		// Uses the start of the last argument, or the body start when there are no arguments; e.g.
		// arguments starting at 10 and 25 give 25.
		int lastStart = arguments.size() > 0
				? arguments.get(arguments.size() - 1).getStart()
				: body.getStart();

		visitor.onBlock(variable, lastStart, body, false);
		// Runs after onBlock so the visitor sees the target before the outer span.
		visitor.onLambda(getStart(), position.getEnd(), getEnd());
	}
	
}
