package unnamed;

public class ClassNameSource extends EvaluableExpression
{
  private final String name;

  public ClassNameSource(String paramString)
  {
    this.name = paramString;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    return new Instance(this.name);
  }
}
