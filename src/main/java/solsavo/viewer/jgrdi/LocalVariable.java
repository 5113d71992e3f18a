package solsavo.viewer.jgrdi;

/**
 * An interface representing a local variable
 */
public interface LocalVariable {
    /**
     * Returns the name of this variable
     * @return the name
     */
    String getName();

    /**
     * Returns the debugger-specific object representing the local variable
     * @return the object
     */
    Object getNativeLocalVariable();

    /**
     * Gets the type of this variable
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the type
     */
    Type getType(DebugContext debugContext);

    /**
     * Indicates whether the local variable is an argument
     * @return <code>true</code> if the local variable is an argument;
     *         <code>false</code> if the local variable is not an argument
     */
    boolean isArgument();
}
