package unnamed;

/**
 * Ends an evaluation of the expression evaluator: with a message, or with an exception object
 * thrown in the debugged virtual machine.
 */
public class EvaluationException extends Exception
{
	/**
	 * Transient: neither field survives serialization, so both read null on a deserialized copy.
	 */
	private final transient EvalContext context;
	private final transient ArrayResult thrown;

	public EvaluationException(String message)
	{
		this(null, message);
	}

	public EvaluationException(EvalContext context, String message)
	{
		super(message);
		this.context = context;
		this.thrown = null;
	}

	public EvaluationException(EvalContext context, ArrayResult thrown)
	{
		// The message is the thrown object's type as text, or "null" when thrown is null.
		super(String.valueOf(thrown == null ? null : thrown.getType()));
		this.context = context;
		this.thrown = thrown;
	}

	public EvalContext getContext()
	{
		return this.context;
	}

	/** The exception object thrown in the debugged program, or null. */
	public ArrayResult getThrown()
	{
		return this.thrown;
	}
}
