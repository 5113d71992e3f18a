package unnamed;

/**
 * Thrown by the parsers when the source does not follow the grammar; the message says where and why.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
