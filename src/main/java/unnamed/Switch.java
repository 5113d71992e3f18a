/*
 * Holds a selector, an optional default statement, four positions and an optional statement list.
 * emit visits the default first and then each statement, and unwrap returns the default when there
 * is one.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Switch node.
 */
public class Switch extends Statement {

	private final List<? extends Statement> statements;
	private final Base selector;
	private final Statement defaultCase;
	private final Position2 startPosition;
	private final Position2 secondPosition;
	private final Position2 thirdPosition;
	private final Position2 endPosition;

	public Switch(Position2 first, Base selector, Statement defaultCase,
			Position2 startPosition, Position2 secondPosition,
			Position2 thirdPosition, Position2 endPosition,
			List<? extends Statement> statements, Position2 last) {
		super(first, last);
		this.statements = statements;
		this.selector = selector;
		this.defaultCase = defaultCase;
		this.startPosition = startPosition;
		this.secondPosition = secondPosition;
		this.thirdPosition = thirdPosition;
		this.endPosition = endPosition;
	}

	/**
	 * emit accepts a null statement list, but this read-only view needs a non-null list.
	 */
	public List<Statement> getStatements() {
		return Collections.unmodifiableList(statements);
	}

	public Position2 getStartPosition() { return startPosition; }
	public Statement getDefaultCase() { return defaultCase; }
	public Position2 getThirdPosition() { return thirdPosition; }
	public Base getSelector() { return selector; }
	public Position2 getSecondPosition() { return secondPosition; }
	public Position2 getEndPosition() { return endPosition; }
	/**
	 * The second and third positions give three cases: both null is bare, only the second set is
	 * hasSecondOnly, and any third position makes both tests false.
	 */
	public boolean hasSecondOnly() { return thirdPosition == null && secondPosition != null; }
	public boolean isBare() { return thirdPosition == null && secondPosition == null; }

	@Override
	public void emit(ChangeListener visitor) {
		
		if (defaultCase != null)
			defaultCase.emit(visitor);

		if (statements != null) {
			for (Statement statement : statements)
				statement.emit(visitor);
		}
	}
	
	@Override
	public Statement unwrap() {
		// With no default, unwrap returns this node.
		return defaultCase == null ? this : defaultCase;
	}
}
