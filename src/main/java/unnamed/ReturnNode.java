/*
 * Single-position leaf that reports its span through onEnumConstantName.
 */
package unnamed;

/**
 * Return statement node.
 */
public class ReturnNode extends Block {

	public ReturnNode(Position2 first) {
		super(first, first);
	}

	@Override
	public void emit(ChangeListener visitor) {
		visitor.onEnumConstantName(getStart(), getEnd());
	}

}
