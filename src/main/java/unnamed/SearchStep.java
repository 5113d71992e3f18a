package unnamed;

public final class SearchStep extends EvaluableExpression
{
  final EvalContext evalContext;
  private final LazyResolver probe;
  private final EvaluableExpression primary;
  private final EvaluableExpression preferred;
  private final EvaluableExpression fallback;
  private final boolean requireProbe;
  private final boolean scoped;
  String label;
  private static final String message;

  SearchStep(EvalContext paramEvalContext, LazyResolver paramJ, EvaluableExpression paramEvaluatableExpression1, boolean paramBoolean, EvaluableExpression paramEvaluatableExpression2, EvaluableExpression paramEvaluatableExpression3, boolean paramBoolean2)
  {
    this.evalContext = paramEvalContext;
    this.probe = paramJ;
    this.primary = paramEvaluatableExpression1;
    this.requireProbe = paramBoolean;
    this.preferred = paramEvaluatableExpression2;
    this.fallback = paramEvaluatableExpression3;
    this.scoped = paramBoolean2;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    if (this.scoped)
      this.evalContext.enter();
    try
    {
      if (this.preferred != null) {
        Result localResult = this.preferred.evaluate();
        if (localResult != null)
          return localResult;
      }
      while (true) {
        if (this.evalContext.cancelled.isSatisfied())
          throw new EvaluationException(this.evalContext, message);
        if ((this.requireProbe) && (this.probe != null) && (!((BooleanValue)this.evalContext.resolveValue(this.probe.getResolved())).value))
          return null;
        Result localResult = this.primary.evaluate();
        if (localResult != null) {
          if ((localResult instanceof Instance)) {
            // an unnamed result ends the loop, a named one is passed on
            if (((Instance)localResult).getName() == null)
              return null;
            return localResult;
          }
          if (!(localResult instanceof LabelResult))
            return localResult;
          String str = ((LabelResult)localResult).getLabel();
          // a result for another label is passed on
          if ((str != null) && (!str.equals(this.label)))
            return localResult;
        }
        if (this.fallback != null) {
          Result localObject = this.fallback.evaluate();
          if (localObject != null)
            return localObject;
        }
        if ((!this.requireProbe) && (this.probe != null) && (!((BooleanValue)this.evalContext.resolveValue(this.probe.getResolved())).value))
          return null;
      }
    }
    finally
    {
      if (this.scoped)
        this.evalContext.exit();
    }
  }

  static
  {
    message = decode(5, mask(""));
  }

  private static char[] mask(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x3a;
    }
    return chars;
  }

  // XOR-decodes the characters with a rotating key
  private static String decode(int key, char[] chars)
  {
    for (int pos = 0; pos < chars.length; pos++) {
      int k;
      switch (pos % 7) {
        case 0:
          k = 80;
          break;
        case 1:
          k = 94;
          break;
        case 2:
          k = 112;
          break;
        case 3:
          k = 117;
          break;
        case 4:
          k = 23;
          break;
        case 5:
          k = 19;
          break;
        default:
          k = 58;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ k));
    }
    return new String(chars).intern();
  }
}
