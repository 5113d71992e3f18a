package unnamed;

public class EvalPair
{
  final EvalScope context;
  final EvaluableExpression evaluator;

  public EvalPair(EvalScope scope, EvaluableExpression evaluableExpression)
  {
    this.context = scope;
    this.evaluator = evaluableExpression;
  }
}
