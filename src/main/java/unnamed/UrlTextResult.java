package unnamed;

/** The text read from a URL, or the message of the error that stopped the reading. */
public class UrlTextResult {
    /** The text read, or the error message. */
    public final String text;
    /** Whether text is an error message. */
    public final boolean error;

    /**
     * The error flag tells how to read the text; neither changes after construction.
     */
    public UrlTextResult(String text, boolean error) {
        this.text = text;
        this.error = error;
    }
}
