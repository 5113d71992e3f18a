/*
 * Declared by Value.setFieldValue when the field is final; carries only a message.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class JgrdiIsFinalException extends ViewerException {
    public JgrdiIsFinalException(String s) {
        super(s, null);
    }
}
