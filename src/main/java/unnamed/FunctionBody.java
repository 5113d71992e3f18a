/*
 * Node built either from a static flag, a name and a catch-clause parameter, or by wrapping a
 * single statement whose span it copies; emit visits whichever of parameter and body is present.
 */
package unnamed;

/**
 * Method/function body node.
 */
public class FunctionBody extends Block {

	private boolean isStatic;
	private Sequence2 name;
	private CatchClause parameter;
	private Statement body;

	public FunctionBody(Position2 first, boolean isStatic, Sequence2 name,
			CatchClause parameter, Position2 last) {
		super(first, last);
		this.isStatic = isStatic;
		this.name = name;
		this.parameter = parameter;
	}

	/**
	 * In this form isStatic stays false and name and parameter stay null, so emit produces only
	 * the body's events.
	 */
	public FunctionBody(Statement body) {
		super(body.getFirst(), body.getSecond());
		this.body = body;
	}

	public CatchClause getParameter() {
		return parameter;
	}

	public Statement getBody() {
		return body;
	}

	public Sequence2 getName() {
		return name;
	}

	public boolean isStatic() {
		return isStatic;
	}

	@Override
	public void emit(ChangeListener visitor) {
		if (parameter != null)
			parameter.emit(visitor);
		if (body != null)
			body.emit(visitor);
	}
	
}
