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

  FieldSetter(EvalContext evalContext, ReferenceType declaringType, Field paramField)
  {
    this.evalContext = evalContext;
    this.declaringType = declaringType;
    this.field = paramField;
  }

  @Override
  public void assign(Value paramC)
    throws EvaluationException
  {
    try
    {
      try {
		((ClassType)this.declaringType).setValue(this.field, paramC);
	} catch (ClassNotLoadedException e1) {
		// load the missing type once and retry
		this.evalContext.ensureLoaded(JdiUtils.ownerOf(this.field));
		((ClassType)this.declaringType).setValue(this.field, paramC);
	}
      return; } catch (IllegalArgumentException localIllegalArgumentException) {
      throw new SetValueException("1"); } catch (InvalidTypeException 
      localInvalidTypeException)
    {
      throw new SetValueException("2"); } catch (ClassNotLoadedException 
      localClassNotLoadedException)
    {
      throw new SetValueException("3"); } catch (VMCannotBeModifiedException 
      localVMCannotBeModifiedException) {
      throw new SetValueException("4"); } catch (RuntimeException localRuntimeException) {
      throw new EvaluationException(this.evalContext, ErrorUtils.describe(localRuntimeException));
    }
  }
}
