/*
 * Wraps a source expression under a label and swallows the Instance result that names this label.
 * Every other result passes through unchanged.
 */
package unnamed;

public class LabelFilter extends EvaluableExpression
{
  private final String label;
  final EvalContext evalContext;
  private final EvaluableExpression source;

  public LabelFilter(EvalContext evalContext, String label, EvaluableExpression source)
  {
    this.evalContext = evalContext;
    this.label = label;
    this.source = source;
    // A wrapped SearchStep is given the label here, at construction, so its loop treats
    // LabelResults for this label as its own.
    if ((this.source instanceof SearchStep))
      ((SearchStep)this.source).label = this.label;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    Result result = this.source.evaluate();

    if (!(result instanceof Instance))
      return result;
    Instance instance = (Instance)result;
    // An Instance named exactly this label is consumed and becomes null. One with another name, or
    // a null name, is passed outward.
    if (!this.label.equals(instance.getName()))
      return result;
    return null;
  }
}
