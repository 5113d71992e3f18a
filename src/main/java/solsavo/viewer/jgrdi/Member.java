package solsavo.viewer.jgrdi;

/**
 * An interface representing a member of a type.  A member can be a field or a
 * method.
 */
public interface Member {
    /**
     * Returns the type that declares this member
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the type that declares this member
     */
    Type getDeclaringType(DebugContext debugContext);

    /**
     * Gets the hash of the member
     * @return the hash of the member
     */
    long getHash();

    /**
     * Gets the name of the member
     * @return the name of the member
     */
    String getName();

    /**
     * Indicates whether this member is accessible to the specified type
     * @param debugContext a <code>DebugContext</code> object to use
     * @param scopeType the type that is requesting access to this member
     * @return <code>true</code> if this member is accessible to the specified
     *         type; otherwise, <code>false</code>
     */
    boolean isAccessible(DebugContext debugContext, Type scopeType);

    /**
     * Indicates whether this member is static
     * @return <code>true</code> if this member is static; otherwise,
     *         <code>false</code>
     */
    boolean isStatic();

    /**
     * Indicates whether this member is synthetic
     * @return <code>true</code> if this member is synthetic; otherwise,
     *         <code>false</code>
     */
    boolean isSynthetic();
}
