package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

/**
 * An object reference (object, array or string) of the debugged virtual machine as a value of
 * the expression evaluator; its reference is null for the null value.
 */
public class ArrayResult extends TypedValue
{
	final ObjectReference reference;

	public ArrayResult(EvalContext evalContext, ObjectReference reference)
	{
		// The null reference has no type, so the type is null.
		super(evalContext, reference == null ? null : reference.type());
		this.reference = reference;
	}

	@Override
	public Value getValue()
	{
		return this.reference;
	}

	@Override
	public String toText()
	{
		// A string shows its contents without quotes; other references, and null, go through
		// String.valueOf, so null shows as "null".
		if (this.reference instanceof StringReference)
		{
			return ((StringReference) this.reference).value();
		}
		return String.valueOf(this.reference);
	}

	@Override
	public String toString()
	{
		return toText();
	}
}
