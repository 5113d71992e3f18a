/*
 * Fixed pairing of an evaluation context with the expression meant to run in it.
 */
package unnamed;

public class EvalPair
{
  final EvalContext context;
  final EvaluableExpression evaluator;

  public EvalPair(EvalContext scope, EvaluableExpression evaluableExpression)
  {
    this.context = scope;
    this.evaluator = evaluableExpression;
  }
}
