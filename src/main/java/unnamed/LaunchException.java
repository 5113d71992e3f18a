package unnamed;

/** A program could not be started; the message says why. */
public class LaunchException extends Exception {
    /**
     * Only the message is kept, with no cause, so the reason must be in the text.
     */
    public LaunchException(String message) {
        super(message);
    }
}
