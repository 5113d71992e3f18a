package solsavo.viewer.jgrdi;

/**
 * An interface representing a constructor of a type, as handed to
 * {@link Type#createInstance}.
 */
public interface Constructor {
    /**
     * Returns the debugger's own object for this constructor (for JDI, a
     * <code>com.sun.jdi.Method</code>)
     * @return the native constructor object
     */
    Object getNativeConstructor();
}
