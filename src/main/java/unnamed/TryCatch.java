package unnamed;

import java.util.List;

/**
 * Exception handler node.
 */
public class TryCatch extends Block implements BraceNode, ParenNode, BracketNode {

	private final List<? extends CatchClause> clauses;
	
	public TryCatch(Position2 first, List<? extends CatchClause> clauses, Position2 last) {
		super(first, last);
		this.clauses = clauses;
	}
	
	@Override
	public void emit(ChangeListener visitor) {
		
		// Clauses must not be null; onFieldDeclaration comes after every clause.
		for (CatchClause clause : clauses)
			clause.emit(visitor);

        visitor.onFieldDeclaration(getStart(), getEnd());
	}

}
