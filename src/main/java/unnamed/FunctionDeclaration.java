/*
 * Holds a declaration's name, its async flag, either parameter clauses or argument statements, an
 * optional return statement and a body list. emit visits the parameters when present, otherwise
 * the arguments, then the return statement, then every body statement in order.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Function declaration node.
 */
public class FunctionDeclaration extends Callable {
	
	private final boolean isAsync;
	private final Sequence2 name;
	private final List<? extends CatchClause> parameters;
	private final List<? extends Statement> arguments;
	
	private final Statement returnType;
	private final List<? extends Statement> body;

	public FunctionDeclaration(Position2 first, boolean async, Sequence2 name,
			List<? extends CatchClause> parameters,
			List<? extends Statement> arguments, Statement returnType,
			List<? extends Statement> body, Position2 end) {
		super(first, end);
		
		this.isAsync = async;
		this.name = name;
		this.parameters = parameters;
		this.arguments = arguments;
		this.returnType = returnType;
		this.body = body;
	}

	/**
	 * Returns a read-only view of the parameters, or null when none were given.
	 */
	public List<CatchClause> getParameters() {
		return parameters == null ? null
				: Collections.unmodifiableList(parameters);
	}

	public Sequence2 getName() {
		return name;
	}

	public List<Statement> getArguments() {
		return arguments == null ? null
				: Collections.unmodifiableList(arguments);
	}

	/**
	 * There is no null check here, so the body must be a non-null list, which emit also iterates.
	 */
	public List<Statement> getBody() {
		return Collections.unmodifiableList(body);
	}

	public Statement getReturnType() {
		return returnType;
	}
	
	public boolean isAsync() {
		return isAsync;
	}
	
	@Override
	public void emit(ChangeListener visitor) {
		// When both parameters and arguments are set, only the parameters are emitted and the
		// arguments are skipped.
		if (parameters != null) {
			for (CatchClause parameter : parameters)
				parameter.emit(visitor);
		} else if (arguments != null) {
			for (Statement argument : arguments)
				argument.emit(visitor);
		}
		
		if (returnType != null)
			returnType.emit(visitor);
		
		for (Statement statement : body)
			statement.emit(visitor);
	}

}
