package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;

/**
 * A simple name of the expression evaluator: a variable of the evaluation, a local variable of
 * the frame, a field of the frame's object, or a static field of the type names are looked up
 * in, in that order. It resolves to the setter that assigns it, which holds its value when the
 * value is loaded.
 */
final class NameExpression extends ResolvableExpression
{
	final EvalContext evalContext;
	/** The type whose static fields the name may stand for, or null. */
	private final ReferenceType staticScope;
	/** Whether the frame's local variables and object are looked in. */
	private final boolean inFrame;

	NameExpression(EvalContext evalContext, String name, ReferenceType staticScope, boolean inFrame, Position position)
	{
		super(name, position);
		this.evalContext = evalContext;
		this.staticScope = staticScope;
		this.inFrame = inFrame;
	}

	private StackFrame frame()
	{
		// With inFrame false there is no frame, so locals and the frame's object are skipped. Only
		// evaluation variables and static fields remain.
		return this.inFrame ? this.evalContext.threadContext.getStackFrame() : null;
	}

	private LocalVariable local(StackFrame frame)
	{
		try
		{
			// Only variables visible at the frame's current location are found.
			return frame == null ? null : frame.visibleVariableByName(this.name);
		}
		catch (AbsentInformationException e)
		{
			// no local variable table: the name may still be a field
			return null;
		}
	}

	private ObjectReference self(StackFrame frame)
	{
		return frame == null ? null : frame.thisObject();
	}

	/** The field the name stands for, when it is no variable: of the frame's object, else a static one. */
	private Field field(StackFrame frame)
	{
		ObjectReference self = self(frame);
		Field field = self == null ? null : self.referenceType().fieldByName(this.name);
		// The static scope is consulted only when the frame's object has no field of that name.
		if (field == null && this.staticScope != null)
		{
			field = this.staticScope.fieldByName(this.name);
			// An instance field of the static scope has no object to be read from here, so it does
			// not count.
			if (field != null && !field.isStatic())
			{
				field = null;
			}
		}
		return field;
	}

	/** Whether the name stands for a variable or field here. */
	boolean exists()
	{
		StackFrame frame = frame();
		// The lookup order matches value() and resolve().
		return this.evalContext.variables.containsKey(this.name) || local(frame) != null || field(frame) != null;
	}

	/** The value the name stands for in the debugged virtual machine. */
	Value value() throws EvaluationException
	{
		if (this.evalContext.variables.containsKey(this.name))
		{
			return this.evalContext.variables.get(this.name);
		}
		StackFrame frame = frame();
		LocalVariable local = local(frame);
		if (local != null)
		{
			// The frame is not null here, since local() gives null without a frame.
			return frame.getValue(local);
		}
		Field field = field(frame);
		if (field == null)
		{
			throw new EvaluationException(this.evalContext, "Unknown name " + this.name);
		}
		// An instance field comes only from the frame's object, so self(frame) is not null for it.
		return field.isStatic() ? field.declaringType().getValue(field) : self(frame).getValue(field);
	}

	@Override
	public ValueSetter resolve(boolean loadValue) throws EvaluationException
	{
		ValueSetter setter;
		StackFrame frame = frame();
		if (this.evalContext.variables.containsKey(this.name))
		{
			setter = new MapValueSetter(this.evalContext, this.name);
		}
		else if (local(frame) != null)
		{
			setter = new LocalVariableSetter(this.evalContext, local(frame));
		}
		else
		{
			Field field = field(frame);
			if (field == null)
			{
				throw new EvaluationException(this.evalContext, "Unknown name " + this.name);
			}
			// A static field gets no holder object.
			setter = fieldSetter(this.evalContext, field.isStatic() ? null : self(frame), field);
		}
		if (loadValue)
		{
			// The value is looked up a second time, in the same order, and the setter keeps it
			// wrapped.
			setter.context = this.evalContext.wrap(value());
		}
		return setter;
	}

	/** The setter of a field of that object (null for a static field); a final field cannot be set. */
	static ValueSetter fieldSetter(EvalContext evalContext, ObjectReference holder, Field field)
	{
		// Final is checked first, so a final static field also gets an ErrorSetter.
		if (field.isFinal())
		{
			return new ErrorSetter(evalContext, field.name());
		}
		if (field.isStatic())
		{
			return new FieldSetter(evalContext, field.declaringType(), field);
		}
		return new FieldValueSetter(evalContext, new ArrayResult(evalContext, holder), field);
	}

	@Override
	public boolean isReadOnly()
	{
		if (this.evalContext.variables.containsKey(this.name))
		{
			// Evaluation variables can always be assigned.
			return false;
		}
		StackFrame frame = frame();
		// A local variable shadows any field and counts as writable.
		Field field = local(frame) == null ? field(frame) : null;
		return field != null && field.isFinal();
	}

	@Override
	public boolean computeCondition()
	{
		return false;
	}
}
