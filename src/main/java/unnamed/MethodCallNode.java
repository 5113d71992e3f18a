/*
 * Emits the optional receiver, then each argument in list order, then emitBoolOp over the node's
 * span. The flag passed is true exactly when the receiver is null, which makes CodeEmitter add an
 * extra reverse link at the start.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class MethodCallNode extends Child {

	private final BytecodeNode receiver;

	private final List<? extends OptionalNode> arguments;

	public MethodCallNode(Position2 start,
			BytecodeNode receiver,
			List<? extends OptionalNode> arguments,
			Position2 end) {
		super(start, end);
		this.receiver = receiver;
		this.arguments = arguments;
	}

	public List<? extends OptionalNode> getArguments() {
		return Collections.unmodifiableList(arguments);
	}

	public BytecodeNode getReceiver() {
		return receiver;
	}

	@Override
	public void emitBody(Writer2 writer) {

		if (receiver != null) {
			receiver.accept(writer);
		}

		for (OptionalNode argument : arguments) {
			argument.accept(writer);
		}

		writer.emitBoolOp(
				getStart(),
				getOriginalStart(),
				receiver == null,
				getEnd());

	}

}
