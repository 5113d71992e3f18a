/*
 * Checked exception declared by DebugContext.getLocalVariables when locals cannot be fetched, with
 * a flag marking context errors.
 */
package solsavo.viewer.jgrdi;

public class LocalsNotAvailableException extends Exception {
    /**
     * Set once in the constructor and read back only through isContextError.
     */
    private final boolean contextError;

    public LocalsNotAvailableException(String message, boolean contextError) {
        super(message);
        this.contextError = contextError;
    }

    public boolean isContextError() {
        return contextError;
    }
}
