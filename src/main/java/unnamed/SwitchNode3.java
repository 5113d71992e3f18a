package unnamed;

import java.util.Collections;
import java.util.List;

public class SwitchNode3 extends Child {

	private final Location2 defaultLabel;

	private final List<? extends Location2> caseLabels;

	private final Location2 breakLabel;

	private final int selector;

	private final Location2 endLabel;

	private final List<? extends BytecodeNode> valueNodes;

	private final Location2 bodyLabel;

	private final List<? extends Child> bodies;

	public SwitchNode3(
			List<? extends Location2> cases,
			Location2 start,
			Location2 breakLabel,
			int selector,
			Location2 defaultLabel,
			List<? extends BytecodeNode> valueNodes,
			Location2 bodyLabel,
			List<? extends Child> bodies,
			Location2 endLabel) {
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
