package unnamed;

/** A text that can't be decoded from, or encoded to, a charset; the index of the failing char, or -1. */
public class DecodeException extends Exception {
    /**
     * A value of -1 means the failure has no char position.
     */
    private final int index;

    public DecodeException(String message, int index) {
        super(message);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
