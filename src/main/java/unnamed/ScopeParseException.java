package unnamed;

/** A scope text (frame, method or class given by the user) that cannot be parsed. */
public class ScopeParseException extends Exception {
    /**
     * Checked, so callers that parse user text must handle a bad scope.
     */
    public ScopeParseException(String message) {
        super(message);
    }
}
