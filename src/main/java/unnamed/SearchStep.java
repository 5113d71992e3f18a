/*
 * Looping step whose probe is a boolean condition and whose fallback runs after each primary pass.
 * An optional preferred expression runs once before the loop, and its non-null result returns at
 * once. The loop's result rules are on the lines below. The optional scope is entered once around
 * the whole run and closed in finally.
 */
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
  /**
   * Left null until a LabelFilter sets it; while null, only LabelResults with a null label are
   * absorbed.
   */
  String label;
  private static final String message;

  SearchStep(EvalContext evalContext, LazyResolver probe, EvaluableExpression primary, boolean requireProbe, EvaluableExpression preferred, EvaluableExpression fallback, boolean scoped)
  {
    this.evalContext = evalContext;
    this.probe = probe;
    this.primary = primary;
    this.requireProbe = requireProbe;
    this.preferred = preferred;
    this.fallback = fallback;
    this.scoped = scoped;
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
        Result result = this.preferred.evaluate();
        if (result != null)
          return result;
      }
      while (true) {
        // Cancellation is polled at the top of every pass, so a long or endless loop can still be
        // aborted.
        if (this.evalContext.cancelled.isSatisfied())
          throw new EvaluationException(this.evalContext, message);
        // With requireProbe the condition is tested before the body, so a probe false at the start
        // means the primary never runs and null is returned.
        if ((this.requireProbe) && (this.probe != null) && (!((BooleanValue)this.evalContext.resolveValue(this.probe.getResolved())).value))
          return null;
        Result result = this.primary.evaluate();
        if (result != null) {
          // An Instance with a null name ends the loop with null. A named Instance returns to an
          // outer handler, for example a LabelFilter with that name.
          if ((result instanceof Instance)) {
            // an unnamed result ends the loop, a named one is passed on
            if (((Instance)result).getName() == null)
              return null;
            return result;
          }
          // Any other non-LabelResult, such as a ValueResult, ends the loop and is returned as is.
          if (!(result instanceof LabelResult))
            return result;
          String str = ((LabelResult)result).getLabel();
          // a result for another label is passed on
          if ((str != null) && (!str.equals(this.label)))
            return result;
        }
        // Reached after a null primary result or an absorbed LabelResult; a non-null fallback
        // result also ends the loop.
        if (this.fallback != null) {
          Result fallbackResult = this.fallback.evaluate();
          if (fallbackResult != null)
            return fallbackResult;
        }
        // Without requireProbe the condition is tested after the body, so primary and fallback
        // always run at least once. With a null probe the loop only ends through a result or
        // cancellation.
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
