/*
 * Runs an action only for its side effect: evaluating resolves the action and always yields null.
 */
package unnamed;

public class ActionStep extends EvaluableExpression
{
  private final LazyResolver action;

  public ActionStep(LazyResolver action)
  {
    this.action = action;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    this.action.getResolved();
    return null;
  }
}
