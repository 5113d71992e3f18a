package solsavo.viewer.jgrdi;

import java.util.List;

/**
 * An interface representing a method
 */
public interface Method extends Member {
    /**
     * Gets a <code>List</code> object containing the <code>Type</code> objects
     * for the arguments of the method
     * @param debugContext a <code>DebugContext</code> object to use
     * @return a <code>List</code> object containing the <code>Type</code>
     *         objects for the arguments of the underlying method
     */
    List<Type> getArgumentTypes(DebugContext debugContext);

    /**
     * Returns the debugger-specific object representing the method
     * @return the object
     */
    Object getNativeMethod();

    /**
     * Gets the name of the return type of the method
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the name of the method's return type
     */
    String getReturnTypeName(DebugContext debugContext);

    /**
     * Returns a <code>Type</code> object representing the return type of this
     * method
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the <code>Type</code> object
     */
    Type getReturnType(DebugContext debugContext);
}
