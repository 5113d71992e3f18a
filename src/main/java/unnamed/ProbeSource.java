package unnamed;

public class ProbeSource extends EvaluableExpression
{
  private final LazyResolver probe;

  public ProbeSource(LazyResolver paramJ)
  {
    this.probe = paramJ;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    ValueWrapper localObject = null;
    if (this.probe != null)
      localObject = this.probe.getResolved();
    return new ValueResult(localObject);
  }
}
