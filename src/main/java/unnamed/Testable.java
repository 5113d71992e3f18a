/*
 * Single-method interface whose test returns a boolean, so a lambda can implement it.
 */
package unnamed;

public interface Testable
{
    boolean test();
}
