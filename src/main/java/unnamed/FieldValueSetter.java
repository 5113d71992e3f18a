/*
 * Assigns a JDI value to one field of the object held in an ArrayResult. If the field's type is
 * not yet loaded, it loads that type through the evaluation context and retries once. JDI failures
 * become SetValueException codes, and other runtime failures become EvaluationException.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueSetter extends ValueSetter {
	final EvalContext evalContext;
	private final ArrayResult holder;
	private final Field field;

	FieldValueSetter(EvalContext evalContext, ArrayResult holder, Field field) {
		this.evalContext = evalContext;
		this.holder = holder;
		this.field = field;
	}

	@Override
	public void assign(Value v) throws EvaluationException {
		// The reference is read when assign runs, so a null holder at that moment reports the
		// context's null-object message.
		if (holder.reference == null) {
			throw new EvaluationException(evalContext, evalContext.nullObjectMessage());
		}
		
		try {
			try {
				holder.reference.setValue(field, v);
			} catch (ClassNotLoadedException e) {
				// Load the field's type, then retry once.
				evalContext.loadClass(JdiUtils.fieldTypeName(field));
				holder.reference.setValue(field, v);
			}
		} catch (IllegalArgumentException e) {
			// If the retry fails again with ClassNotLoadedException, the handler further down
			// reports code "3".
			throw new SetValueException("1");
		} catch (InvalidTypeException e) {
			throw new SetValueException("2");
		} catch (ClassNotLoadedException e) {
			throw new SetValueException("3");
		} catch (VMCannotBeModifiedException e) {
			throw new SetValueException("4");
		} catch (RuntimeException e) {
			// Any other RuntimeException from setting the value or loading the class is wrapped
			// with its message.
			throw new EvaluationException(evalContext, ErrorUtils.messageOf(e));
		}
	}
}
