package unnamed;

/** An input of the excluded-items lists that is not a valid class or package name. */
public class SyntaxException extends Exception {
    /**
     * The message becomes the detail text returned by getMessage.
     */
    public SyntaxException(String message) {
        super(message);
    }
}
