/*
 * Base for nodes that evaluate a JDI value and keep a result, which stays null until setResult is
 * called.
 */
package unnamed;

import com.sun.jdi.Value;

abstract class ValueNode2
{
	private TypedValue2 result;

	public abstract void evaluate(Value v) throws
	EvaluationException2, AssignmentException;

	public TypedValue2 getResult() throws
	EvaluationException2, AssignmentException
	{
		return this.result;
	}

	public void setResult(TypedValue2 result)
	{
		this.result = result;
	}
}
