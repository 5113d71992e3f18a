/*
 * Vets an assignment to a named target without storing anything: the context's checker judges the
 * name and value.
 */
package unnamed;

import com.sun.jdi.Value;

class CheckedSetter extends ValueSetter
{
  final EvalContext evalContext;
  private final String name;

  CheckedSetter(EvalContext evalContext, String name)
  {
    this.evalContext = evalContext;
    this.name = name;
  }

  @Override
  public void assign(Value value)
    throws EvaluationException
  {
    // A non-null string from the checker is the error message; null means the value is accepted.
    String str = this.evalContext.checker.check(this.name, value);
    if (str != null)
      throw new EvaluationException(this.evalContext, str);
  }
}
