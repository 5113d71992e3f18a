/*
 * Conditional step: resolves the test, runs the then branch when it is true, else the optional
 * else branch. The result of whichever branch runs is returned.
 */
package unnamed;

public final class IfThenElse extends EvaluableExpression
{
  final EvalContext evalContext;
  private final LazyResolver test;
  private final EvaluableExpression thenStep;
  private final EvaluableExpression elseStep;

  IfThenElse(EvalContext evalContext, LazyResolver test2, EvaluableExpression thenStep2, EvaluableExpression elseStep2)
  {
    this.evalContext = evalContext;
    this.test = test2;
    this.thenStep = thenStep2;
    this.elseStep = elseStep2;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    ValueWrapper vw1 = this.test.getResolved();
    // The resolved test must be a BooleanValue; any other value fails the cast with a
    // ClassCastException, not an EvaluationException.
    BooleanValue condition = (BooleanValue)this.evalContext.resolveValue(vw1);
    if (condition.value)
      return this.thenStep.evaluate();
    // With no else branch, a false test yields null.
    if (this.elseStep != null) {
      return this.elseStep.evaluate();
    }
    return null;
  }
}
