/*
 * Pairs a list of items, kept by reference, with a Position: either a copy of baseNode or
 * baseNode's span to basePosition.
 */
package unnamed;

import java.util.List;

public class ResolvedList {
	final Position resolved;
	final List<?> items;
	
	public ResolvedList(List<?> items, Position baseNode) {
		this.items = items;
		resolved = baseNode.copy();
	}

	public ResolvedList(List<?> items, Position baseNode, Position basePosition) {
		this.items = items;
		resolved = baseNode.spanTo(basePosition);
	}
}
