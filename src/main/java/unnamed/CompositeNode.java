/*
 * Base node that may own child nodes and emits by visiting each child in list order.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Parent node.
 */
public class CompositeNode extends Block {

	/**
	 * Stays null when the two-argument constructor is used; emit then returns at once, and
	 * getChildren returns null rather than an empty list.
	 */
	private List<? extends CompositeNode> children;

	public CompositeNode(Position2 first, Position2 last) {
		super(first, last);
	}

	public CompositeNode(Position2 first,
			List<? extends CompositeNode> children, Position2 last) {
		super(first, last);
		this.children = children;
	}

	public List<CompositeNode> getChildren() {
		return children == null ? null
				: Collections.unmodifiableList(children);
	}

	@Override
	public void emit(ChangeListener visitor) {
		
		if(children == null)
			return;
		
		for (CompositeNode child : children) {
			child.emit(visitor);
		}
	}
	
}
