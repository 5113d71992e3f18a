/*
 * Holds a start position, a type, argument statements, a count and a body node, but emit visits
 * only the arguments, in order; the body is not emitted.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Signature node representing a function's interface.
 */
public class Signature extends Statement {

	private final Position2 start;
	private final Base type;
	private final List<? extends Statement> arguments;
	private final int count;
	private final CompositeNode body;
	
	public Signature(Position2 first, Position2 start, Base type, List<? extends Statement> arguments, int count, CompositeNode body, Position2 last) {
		super(first, last);
		this.start = start;
		this.type = type;
		this.arguments = arguments;
		this.count = count;
		this.body = body;
	}

	public Position2 getStart5() { return start; }
	public int getCount() { return count; }
	
	/**
	 * The arguments must be non-null, since both this read-only view and emit use the list
	 * unchecked.
	 */
	public List<Statement> getArguments() {
		return Collections.unmodifiableList(arguments);
	}
	
	public CompositeNode getBody() { return body; }
	public Base getType() { return type; }
	
	@Override
	public void emit(ChangeListener visitor) {
		
        for(Statement argument : arguments)
        	argument.emit(visitor);
	}
	
}
