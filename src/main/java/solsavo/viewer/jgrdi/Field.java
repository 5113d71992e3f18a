package solsavo.viewer.jgrdi;

/**
 * An interface representing a field
 */
public interface Field extends Member {
    /**
     * Returns the modifiers associated with the field
     * @param debugContext a {@code DebugContext} object to use
     * @return a {@code String} consisting of the modifiers associated with the
     *          field
     */
    String getModifiers(DebugContext debugContext);

    /**
     * Returns the debugger-specific object representing the field
     * @return the object
     */
    Object getNativeField();

    /**
     * Gets the type of the field
     * @param debugContext a {@code DebugContext} object to use
     * @return this field's type
     */
    Type getType(DebugContext debugContext);

    /**
     * Gets the name of the type of the field
     * @param debugContext a {@code DebugContext} object to use
     * @return the name of this field's type
     */
    String getTypeName(DebugContext debugContext);

    /**
     * Indicates whether the field is final
     * @param debugContext a {@code DebugContext} object to use
     * @return whether the field is final
     */
    boolean isFinal(DebugContext debugContext);
}
