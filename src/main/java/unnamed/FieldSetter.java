/*
 * Writes a value into a field through the JDI ClassType of its declaring type. Each JDI failure
 * becomes a SetValueException with a numeric code. Any other runtime failure becomes an
 * EvaluationException described by ErrorUtils.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldSetter extends ValueSetter
{
  final EvalContext evalContext;
  private final ReferenceType declaringType;
  private final Field field;

  FieldSetter(EvalContext evalContext, ReferenceType declaringType, Field field)
  {
    this.evalContext = evalContext;
    this.declaringType = declaringType;
    this.field = field;
  }

  @Override
  public void assign(Value value)
    throws EvaluationException
  {
    try
    {
      // If the value's class is not loaded, the field type is loaded through the context and the
      // write is tried once more. A second ClassNotLoadedException reaches the outer handler as
      // code "3".
      try {
		((ClassType)this.declaringType).setValue(this.field, value);
	} catch (ClassNotLoadedException e1) {
		// load the missing type once and retry
		this.evalContext.loadClass(JdiUtils.fieldTypeName(this.field));
		((ClassType)this.declaringType).setValue(this.field, value);
	}
      return; } catch (IllegalArgumentException e) {
      // Codes: "1" illegal argument, "2" invalid type, "3" class still not loaded, "4" VM cannot
      // be modified. IllegalArgumentException must be caught before the RuntimeException handler,
      // or it would lose its code. A declaring type that is not a ClassType fails the cast and
      // lands in that last handler.
      throw new SetValueException("1"); } catch (InvalidTypeException 
      e)
    {
      throw new SetValueException("2"); } catch (ClassNotLoadedException 
      e)
    {
      throw new SetValueException("3"); } catch (VMCannotBeModifiedException 
      e) {
      throw new SetValueException("4"); } catch (RuntimeException e) {
      throw new EvaluationException(this.evalContext, ErrorUtils.describe(e));
    }
  }
}
