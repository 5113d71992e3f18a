/*
 * Base class for tree nodes. It tracks a movable start label, the start it was built with, an end
 * label, optional label-marker children and a fixed flag. accept runs the subclass's emitBody and
 * then emitLabelBlock, so each node's own output comes before its label wrapper.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class Child implements BytecodeNode, Span {

	private Position2 startLabel;

	private final Position2 originalStartLabel;

	private Position2 endLabel;

	private List<? extends LabelMarkerNode> children;

	private boolean fixed;

	public Child(Position2 start, Position2 end) {
		this.startLabel = start;
		// Kept separately so that getOriginalStart still reports the constructor's start after
		// setStartLabel or setChildren has moved startLabel.
		this.originalStartLabel = startLabel;
		this.endLabel = end;
	}

	@Override
	public int getStart() {
		return startLabel.getStart();
	}

	@Override
	public Position2 getFirst() {
		return this.startLabel;
	}

	public List<LabelMarkerNode> getChildren() {
		if (children == null) {
			return null;
		} else {
			return Collections.unmodifiableList(children);
		}
	}

	@Override
	public int getEnd() {
		return endLabel.getEnd();
	}

	@Override
	public Position2 getSecond() {
		return endLabel;
	}

	public int getOriginalStart() {
		return originalStartLabel.getStart();
	}

	public boolean isFixed() {
		return fixed;
	}

	@Override
	public void accept(Writer2 writer) {

		emitBody(writer);

		writer.emitLabelBlock(
				getStart(),
				getChildren(),
				getEnd(),
				fixed,
				false);

	}

	public abstract void emitBody(Writer2 writer);

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void setChildren(List<? extends LabelMarkerNode> children) {
		this.children = children;
		// Needs a non-empty list, because the start label moves to the first child's first
		// position. Later calls to getStart and getFirst reflect that move.
		startLabel = children.get(0).getFirst();
	}

	public void setStartLabel(Position2 start) {
		this.startLabel = start;
	}

	public void setEndLabel(Position2 end) {
		this.endLabel = end;
	}

}
