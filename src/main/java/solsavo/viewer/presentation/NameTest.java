/*
 * String predicate; AndNameTest combines two of these and matches only when both match.
 */
package solsavo.viewer.presentation;

public interface NameTest {
    boolean matches(String value);
}
