/*
 * Holds a static flag, a name, a catch-clause parameter and a body statement, but emit visits only
 * the body; the parameter is reached only through getParameter.
 */
package unnamed;

/**
 * Method declaration node.
 */
public class MethodDeclaration extends Callable {

	private final boolean isStatic;
	private final Sequence2 name;
	private final CatchClause parameter;
	private final Statement body;

	public MethodDeclaration(Position2 first, boolean isStatic, Sequence2 name,
			CatchClause parameter, Statement body, Position2 last) {
		super(first, last);
		this.isStatic = isStatic;
		this.name = name;
		this.parameter = parameter;
		this.body = body;
	}

	public CatchClause getParameter() { return parameter; }
	public Statement getBody() { return body; }
	public Sequence2 getName() { return name; }
	public boolean isStatic() { return isStatic; }

	@Override
	public void emit(ChangeListener visitor) {
		// The body is emitted without a null check, so it must be non-null.
		body.emit(visitor);
	}
	
}
