/*
 * Wraps an optional inner node together with an integer kind. If inner exists, its start is set to
 * this node's start, it is emitted first, and emitIndexed reports its span. Otherwise emitTriple
 * reports this node's own span.
 */
package unnamed;

public class ConditionNode extends Child {

	private final int kind;

	private final Child inner;

	public ConditionNode(
			Position2 start,
			Child inner,
			Position2 end,
			int kind) {
		super(start, end);
		this.kind = kind;
		this.inner = inner;

		if (this.inner != null) {
			this.inner.setStartLabel(start);
		}

	}

	@Override
	public void emitBody(Writer2 writer) {

		if (inner != null) {
			inner.accept(writer);
			writer.emitIndexed(
					inner.getStart(),
					kind,
					inner.getEnd());
		} else {
			writer.emitTriple(
					getStart(),
					kind,
					getEnd());
		}

	}

}
