package unnamed;

/**
 * A tokenizer as its parser drives it: tokens one by one into a Position, and the first error it met.
 */
public interface Linked {

    void begin(Object context, char[] text, int length, String name);

    int nextToken(Position position);

    int getState();

    String getErrorMessage();

    void setError(String message, int start, int end);

    void reportError(String message, int start, int end, boolean atOrBefore);

    /**
     * The span of the error comes from position instead of two offsets.
     */
    void setError(String message, Position position);

    void reset();
}
