package unnamed;

import com.sun.jdi.Value;

class CheckedSetter extends ValueSetter
{
  final EvalContext evalContext;
  private final String name;

  CheckedSetter(EvalContext paramEvalContext, String paramString)
  {
    this.evalContext = paramEvalContext;
    this.name = paramString;
  }

  @Override
  public void assign(Value paramC)
    throws EvaluationException
  {
    String str = this.evalContext.checker.check(this.name, paramC);
    if (str != null)
      throw new EvaluationException(this.evalContext, str);
  }
}
