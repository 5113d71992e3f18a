/*
 * Evaluates to a new Instance carrying the stored name, built again on every evaluation.
 */
package unnamed;

public class ClassNameSource extends EvaluableExpression
{
  private final String name;

  public ClassNameSource(String name)
  {
    this.name = name;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    return new Instance(this.name);
  }
}
