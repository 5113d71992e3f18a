package unnamed;

/**
 * An assignment of the expression evaluator that the debugged virtual machine refused.
 */
public class SetValueException extends EvaluationException
{
	/**
	 * Carries only a message; no cause is kept.
	 */
	public SetValueException(String message)
	{
		super(message);
	}
}
