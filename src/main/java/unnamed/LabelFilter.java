package unnamed;

public class LabelFilter extends EvaluableExpression
{
  private final String label;
  final EvalContext evalContext;
  private final EvaluableExpression source;

  public LabelFilter(EvalContext paramEvalContext, String paramString, EvaluableExpression paramEvaluatableExpression)
  {
    this.evalContext = paramEvalContext;
    this.label = paramString;
    this.source = paramEvaluatableExpression;
    if ((this.source instanceof SearchStep))
      ((SearchStep)this.source).label = this.label;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    Result localResult = this.source.evaluate();

    if (!(localResult instanceof Instance))
      return localResult;
    Instance localInstance = (Instance)localResult;
    if (!this.label.equals(localInstance.getName()))
      return localResult;
    return null;
  }
}
