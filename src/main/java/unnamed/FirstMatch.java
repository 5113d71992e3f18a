/*
 * Evaluates child expressions in order and returns the first non-null result, or null when every
 * child yields null. When scoped, the whole run sits inside one enter/exit pair on the context, so
 * the children share a nested scope. Before each child it polls the context's cancellation
 * condition and aborts with an EvaluationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class FirstMatch extends EvaluableExpression
{
  private final List<? extends EvaluableExpression> children;
  private final boolean scoped;
  final EvalContext evalContext;
  private static final String message;

  public FirstMatch(EvalContext evalContext, List<? extends EvaluableExpression> children, boolean scoped)
  {
    this.evalContext = evalContext;
    this.children = children;
    this.scoped = scoped;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    // The matching exit is in the finally block, so the scope is closed even when a child throws
    // or cancellation aborts.
    if (scoped)
      this.evalContext.enter();
    try
    {
      // A null or empty child list is not an error: evaluation simply yields null.
      if (this.children != null) {
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
          EvaluableExpression child = (EvaluableExpression)iterator.next();
          // Cancellation is checked before each child, not after the last. A cancel that arrives
          // during the final child still lets its result return.
          if (this.evalContext.cancelled.isSatisfied())
            throw new EvaluationException(this.evalContext, message);
          Result result = child.evaluate();
          // The first non-null result stops the loop. With children yielding null, a ValueResult,
          // then something else, the ValueResult is returned and the third child never runs.
          if (result != null)
          {
            return result;
          }
        }
      }
    }
    finally
    {
      if (scoped)
        this.evalContext.exit();
    }
    return null;
  }

  static
  {
    // The cancellation message is built once, when the class loads, before any evaluate call can
    // need it.
    message = decode(104, mask(""));
  }

  private static char[] mask(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xd;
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
          k = 5;
          break;
        case 1:
          k = 80;
          break;
        case 2:
          k = 119;
          break;
        case 3:
          k = 127;
          break;
        case 4:
          k = 3;
          break;
        case 5:
          k = 75;
          break;
        default:
          k = 13;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ k));
    }
    return new String(chars).intern();
  }
}
