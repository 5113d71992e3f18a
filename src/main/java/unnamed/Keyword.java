/*
 * Leaf node that reports only its span, through onAnnotationElement.
 */
package unnamed;

/**
 * Named node.
 */
public class Keyword extends Block implements BraceNode, ParenNode {

	public Keyword(Position2 first, Position2 last) {
		super(first, last);
	}

	@Override
	public void emit(ChangeListener visitor) {
		visitor.onAnnotationElement(getStart(), getEnd());
	}
}
