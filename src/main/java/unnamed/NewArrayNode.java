/*
 * Array-creation node with a required dimension, a list of initializers and an optional extra
 * target. Emitting visits the dimension, each initializer and then the extra target, in that
 * order, before a closing emitRangeWide. The first argument of that call tells whether an extra
 * target exists.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class NewArrayNode extends Child {

	private final CompoundNode2 dimension;

	private final List<? extends LoopNode2> initializers;

	private final LoopNode2 extraTarget;

	public NewArrayNode(Position2 start,
			CompoundNode2 dimension,
			List<? extends LoopNode2> initializers,
			LoopNode2 extraTarget,
			Position2 end) {
		super(start, end);
		this.dimension = dimension;
		this.initializers = initializers;
		this.extraTarget = extraTarget;
	}

	public CompoundNode2 getDimension() {
		return dimension;
	}

	public List<LoopNode2> getInitializers() {
		return Collections.unmodifiableList(initializers);
	}

	public LoopNode2 getExtraTarget() {
		return extraTarget;
	}

	@Override
	public void emitBody(Writer2 writer) {

		dimension.accept(writer);

		for (LoopNode2 initializer : initializers) {
			initializer.accept(writer);
		}

		if (extraTarget != null) {
			extraTarget.accept(writer);
		}

		// Takes the start of the first initializer, or else the start of the extra target, or -1
		// when both are absent. For example, no initializers and an extra target starting at
		// offset 40 give 40.
		int firstIndex = -1;

		if (!initializers.isEmpty()) {
			firstIndex = initializers.get(0).getStart();
		} else if (extraTarget != null) {
			firstIndex = extraTarget.getStart();
		}

		writer.emitRangeWide(
				extraTarget != null,
				getStart(),
				getOriginalStart(),
				dimension.getStart(),
				dimension.getEnd(),
				firstIndex,
				getEnd());

	}

}
