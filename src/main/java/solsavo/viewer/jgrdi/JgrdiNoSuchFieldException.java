/*
 * Declared by the Type and Value field getters and setters when the field is absent.
 */
package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

public class JgrdiNoSuchFieldException extends ViewerException {
    public JgrdiNoSuchFieldException(String s) {
        super(s, null);   
    }
}
