package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown by the debugger interface; carries a message.
 */
public class ValueIsNotAClassObjectException extends ViewerException {
    public ValueIsNotAClassObjectException(String s) {
        // No cause is attached; only the message is passed on.
        super(s, null);
    }
}
