/*
 * Emits each nested statement, then each annotation, then onAnonymousClass with the first
 * position, kind, position, count and end position.
 */
package unnamed;

import java.util.List;

/**
 * For-each node.
 */
public class Foreach extends Statement {
	
	private final List<? extends Statement> statements;
	private final Position2 position;
	private final int count;
	private final int kind;
	private final Position2 endPosition;
	private final List<? extends BracketNode> annotations;

	public Foreach(Position2 first, List<? extends Statement> statements,
			int kind, Position2 position, int count, List<? extends BracketNode> annotations, Position2 endPosition) {
		// endPosition serves both as the end of the span and as the last value passed to
		// onAnonymousClass.
		super(first, endPosition);
		this.statements = statements;
		this.position = position;
		this.count = count;
		this.kind = kind;
		this.endPosition = endPosition;
		this.annotations = annotations;
	}

	@Override
	public void emit(ChangeListener visitor) {
		
		// Statements and annotations must not be null; onAnonymousClass runs after both.
		for(Statement statement : statements)
			statement.emit(visitor);
		
		for(BracketNode annotation : annotations)
			annotation.emit(visitor);

		// getFirst passes the starting position itself, not the int offset that getStart gives the
		// other emitters.
		visitor.onAnonymousClass(getFirst(), kind, position, count, endPosition);
	}
	
}
