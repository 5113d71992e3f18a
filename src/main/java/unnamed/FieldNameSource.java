/*
 * Evaluates to a LabelResult holding the stored name, which SearchStep compares with its own
 * label.
 */
package unnamed;

public class FieldNameSource extends EvaluableExpression
{
  private final String name;

  public FieldNameSource(String name)
  {
    this.name = name;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    return new LabelResult(this.name);
  }
}
