/*
 * Wraps the resolved probe value in a ValueResult. With no probe a ValueResult is still returned,
 * holding null.
 */
package unnamed;

public class ProbeSource extends EvaluableExpression
{
  private final LazyResolver probe;

  public ProbeSource(LazyResolver probe)
  {
    this.probe = probe;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    ValueWrapper value = null;
    if (this.probe != null)
      value = this.probe.getResolved();
    return new ValueResult(value);
  }
}
