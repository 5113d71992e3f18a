/*
 * Call-like node with labels, an optional marker, an argument count and an optional inner compound
 * node. emitBody visits the inner node's children rather than the inner node itself, then passes
 * everything to emitCall.
 */
package unnamed;

import java.util.List;

public class InvokeNode extends Child {

	private final List<? extends Position2> labels;

	private final Position2 marker;

	private final int argCount;

	private final CompoundNode2 inner;

	private final boolean flagA;

	private final boolean flagB;

	public InvokeNode(Position2 start, List<? extends Position2> labels,
			Position2 marker, int argCount, CompoundNode2 inner,
			Position2 end, boolean flagA, boolean flagB) {
		super(start, end);
		this.labels = labels;
		this.marker = marker;
		this.argCount = argCount;
		this.inner = inner;
		this.flagA = flagA;
		this.flagB = flagB;
	}

	@Override
	public void emitBody(Writer2 writer) {

		// -1 means there is no inner node. emitCall tests innerStart against zero to choose which
		// forward links to add.
		int innerStart = -1;
		int innerEnd = -1;

		if (inner != null) {
			inner.visitChildren(writer);
			innerStart = inner.getStart();
			innerEnd = inner.getEnd();
		}

		writer.emitCall(
				getStart(),
				labels,
				marker,
				argCount,
				innerStart,
				innerEnd,
				getEnd(),
				flagA,
				flagB);

	}

}
