package solsavo.viewer.jgrdi;

/**
 * How strictly two scopes are compared: not at all, or down to the method.
 */
public enum ScopeTest {
    /**
     * Scopes are not compared at all under this test.
     */
    NONE,
    /**
     * Scopes are compared down to the method they lie in.
     */
    METHOD
}
