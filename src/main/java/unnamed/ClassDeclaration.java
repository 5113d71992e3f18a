/*
 * Emits a declaration's events in a fixed order: onCompilationUnit with the static flag and the
 * span, onParentheses with the indices and lengths lists, the optional name node, then every field
 * and every method node.
 */
package unnamed;

import java.util.List;

/**
 * Class declaration node.
 */
public class ClassDeclaration extends Block {
	
	private final List<Integer> indices;
	private final List<Integer> lengths;
	private final boolean isStatic;

	private final Literal nameNode;
	private final List<? extends FieldAccess> fields;
	private final List<? extends BracketNode> methods;

	public ClassDeclaration(Position2 first, boolean isStatic,
			List<Integer> indices, List<Integer> lengths, Literal nameNode,
			List<? extends FieldAccess> fields,
			List<? extends BracketNode> methods, Position2 last) {
		super(first, last);
		this.isStatic = isStatic;
		this.indices = indices;
		this.lengths = lengths;
		this.nameNode = nameNode;
		this.fields = fields;
		this.methods = methods;
	}

	@Override
	public void emit(ChangeListener visitor) {

		visitor.onCompilationUnit(isStatic, getFirst(), getSecond());
		visitor.onParentheses(indices, lengths);

		// nameNode may be null, but fields and methods are iterated unchecked, so both must be
		// non-null lists.
		if (nameNode != null)
			nameNode.emit(visitor);

		for (FieldAccess field : fields)
			field.emit(visitor);

		for (BracketNode method : methods)
			method.emit(visitor);
	}
}
