/*
 * Switch-shaped node holding case labels, a selector, default, break and body labels, value nodes
 * and body statements. Emitting visits all value nodes, then all bodies, then reports the
 * structure through emitLoop.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class SwitchNode3 extends Child {

	private final Position2 defaultLabel;

	private final List<? extends Position2> caseLabels;

	private final Position2 breakLabel;

	private final int selector;

	private final Position2 endLabel;

	private final List<? extends BytecodeNode> valueNodes;

	private final Position2 bodyLabel;

	private final List<? extends Child> bodies;

	public SwitchNode3(
			List<? extends Position2> cases,
			Position2 start,
			Position2 breakLabel,
			int selector,
			Position2 defaultLabel,
			List<? extends BytecodeNode> valueNodes,
			Position2 bodyLabel,
			List<? extends Child> bodies,
			Position2 endLabel) {
		super(
				start,
				endLabel);
		this.caseLabels = cases;
		this.breakLabel = breakLabel;
		this.defaultLabel = defaultLabel;
		this.selector = selector;
		this.valueNodes = valueNodes;
		this.bodyLabel = bodyLabel;
		this.bodies = bodies;
		this.endLabel = endLabel;
	}

	@Override
	public void emitBody(Writer2 writer) {

		for (BytecodeNode node : valueNodes) {
			node.accept(writer);
		}

		for (Child body : bodies) {
			body.accept(writer);
		}

		// The arguments are reordered for emitLoop: breakLabel becomes the guard, selector the
		// index, defaultLabel the else label, bodyLabel the tail and endLabel the end. CodeEmitter
		// then passes endLabel on as a block tail.
		writer.emitLoop(
				Collections.unmodifiableList(caseLabels),
				getFirst(),
				breakLabel,
				selector,
				defaultLabel,
				bodyLabel,
				endLabel);

	}

}
