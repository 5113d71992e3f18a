/*
 * Declared by getMethod on Type and Value when no method matches; the identifier becomes the
 * message.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class JgrdiNoSuchMethodException extends ViewerException {
    public JgrdiNoSuchMethodException(String identifier) {
        super(identifier, null);
    }
}
