/*
 * Represents a bracketed list of value steps. Emitting it visits every element first, then makes
 * one emitSpanAlt call with the opening and closing labels, the end of the last element and the
 * node's own current and original starts and its end.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ArrayNode extends Child {

	private final Position2 openingLabel;

	private final List<? extends ValueStep> elements;

	private final int lastElementEnd;

	private final Position2 closingLabel;

	public ArrayNode(Position2 start,
			Position2 openingLabel,
			List<? extends ValueStep> elements,
			Position2 closingLabel) {
		super(start, closingLabel);
		this.openingLabel = openingLabel;
		this.elements = elements;
		// Computed once at construction and set to -1 for an empty list. emitSpanAlt adds the
		// last-element link only when this value is non-negative.
		this.lastElementEnd = !elements.isEmpty() ? elements.get(elements.size() - 1).getEnd() : -1;
		this.closingLabel = closingLabel;
	}

	public List<ValueStep> getElements() {
		return Collections.unmodifiableList(elements);
	}

	@Override
	public void emitBody(Writer2 writer) {

		for (ValueStep element : elements) {
			element.accept(writer);
		}

		writer.emitSpanAlt(
				getStart(),
				getOriginalStart(),
				openingLabel,
				lastElementEnd,
				closingLabel,
				getEnd());

	}

}
