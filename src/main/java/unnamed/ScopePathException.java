package unnamed;

/** A scope path that names no known scope. */
public class ScopePathException extends Exception {
    public ScopePathException(String message) {
        super(message);
    }
}
