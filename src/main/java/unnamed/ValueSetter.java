/*
 * Base for assignment targets: subclasses store a value through assign.
 */
package unnamed;

import com.sun.jdi.Value;

public abstract class ValueSetter {
	protected ValueWrapper context;
	public abstract void assign(Value v) throws EvaluationException;
}
