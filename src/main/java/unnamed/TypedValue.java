package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A value of the expression evaluator that knows its type in the debugged virtual machine.
 * Each subclass gives its mirror through either {@link #getValue()} or {@link #toMirror()};
 * the other one hands it on.
 */
public abstract class TypedValue extends ValueWrapper
{
	final EvalContext evalContext;

	public TypedValue(EvalContext evalContext, Type type)
	{
		super(type);
		this.evalContext = evalContext;
	}

	/** The name of the type, as the source writes it. */
	public String typeName()
	{
		// A value without a type has a null type name and signature.
		return this.type == null ? null : this.type.name();
	}

	/** The JNI signature of the type. */
	public String getTypeSignature()
	{
		return this.type == null ? null : this.type.signature();
	}

	@Override
	public Value getValue()
	{
		// Subclasses must override one of this pair; otherwise each calls the other until the
		// stack overflows.
		return toMirror();
	}

	/** The value mirrored into the debugged virtual machine. */
	public Value toMirror()
	{
		return getValue();
	}
}
