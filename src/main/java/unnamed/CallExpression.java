/*
 * Holds a node whose emit visits its optional argument statements, then each annotation. It then
 * reports itself to the visitor with onEnumConstant, followed by onEnumConstantName for the end
 * marker when there is one.
 */
package unnamed;

import java.util.List;

/**
 * Function call expression node.
 */
public class CallExpression extends Block {

    private final List<? extends Statement> arguments;
    private final int kind;
    private final Position2 name;
	private final int count;
	private final List<? extends BracketNode> annotations;
	private final Position2 returnType;
	private final Position2 endMarker;

    public CallExpression(Position2 first, List<? extends Statement> arguments,
			int kind, Position2 name, int count,
			List<? extends BracketNode> annotations, Position2 returnType,
			Position2 endMarker, Position2 last) {
		super(first, last);
		this.arguments = arguments;
		this.kind = kind;
		this.name = name;
		this.count = count;
		this.annotations = annotations;
		this.returnType = returnType;
		this.endMarker = endMarker;
	}
    
	@Override
	public void emit(ChangeListener visitor) {

		// A null argument list is simply skipped, but annotations has no such check, so that list
		// must be non-null.
		if (arguments != null) {
			for (Statement argument : arguments)
				argument.emit(visitor);
		}

		for (BracketNode annotation : annotations)
			annotation.emit(visitor);

		visitor.onEnumConstant(getStart(), kind, name, count, returnType, getEnd());
		
		if(endMarker != null)
			visitor.onEnumConstantName(endMarker.getStart(), endMarker.getEnd());
	}

}
