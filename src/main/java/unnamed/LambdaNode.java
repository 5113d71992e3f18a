/*
 * Emits the optional receiver's own events first. It then makes one onMethodDeclaration call with
 * the optional flag, the span, type arguments, name, name end, parameters, flags and the
 * receiver's start and end.
 */
package unnamed;

import java.util.List;

/**
 * Lambda expression node.
 */
public class LambdaNode extends Block implements BracketNode, BraceNode {

	private final boolean optional;
	private final List<? extends Position2> typeArguments;
	private final Position2 nameEnd;

	private final Sequence2 name;
	private final int flags;
	private final List<? extends Sequence2> parameters;
	private final LoopNode3 receiver;

	public LambdaNode(boolean optional, Position2 first,
			List<? extends Position2> typeArguments, Sequence2 name,
			Position2 nameEnd, int flags,
			List<? extends Sequence2> parameters, LoopNode3 receiver,
			Position2 last) {
		super(first, last);
		this.optional = optional;
		this.typeArguments = typeArguments;
		this.name = name;
		this.nameEnd = nameEnd;
		this.flags = flags;
		this.parameters = parameters;
		this.receiver = receiver;
	}

	@Override
	public void emit(ChangeListener visitor) {

		// -1 stands for no receiver in both offsets, so a null receiver yields
		// onMethodDeclaration(optional, s, ..., -1, -1, e).
		int receiverStart = -1;
		int receiverEnd = -1;
		// The receiver's own events come before onMethodDeclaration.
		if (receiver != null) {
			receiver.emit(visitor);
			receiverStart = receiver.getStart();
			receiverEnd = receiver.getEnd();
		}
		// Parameters are passed before flags here, although the constructor takes flags first.
		visitor.onMethodDeclaration(optional, getStart(), typeArguments, name, nameEnd, parameters, flags, receiverStart, receiverEnd, getEnd());
	}
	
}
