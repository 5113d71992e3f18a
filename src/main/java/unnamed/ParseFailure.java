package unnamed;

/**
 * Thrown when an XML document (viewer settings, canvas files) does not have the expected form.
 */
@SuppressWarnings("serial")
public class ParseFailure extends Exception {
    public ParseFailure(String message) {
        super(message);
    }
}
