/*
 * A yes/no test that evaluation loops poll, as with the context's cancellation check.
 */
package unnamed;

public interface Condition
{
  public abstract boolean isSatisfied();
}
