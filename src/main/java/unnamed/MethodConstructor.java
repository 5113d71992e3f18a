/*
 * Wraps a JDI Method as a Constructor. Equality and hash code are taken from the wrapped method,
 * so two wrappers of the same Method compare equal. getNativeConstructor returns that Method
 * itself.
 */
package unnamed;

import com.sun.jdi.Method;

import java.util.Objects;

import solsavo.viewer.jgrdi.Constructor;

public class MethodConstructor implements Constructor
{
    private final Method method;

    public MethodConstructor(Method constructor)
    {
        method = constructor;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MethodConstructor) {
            // Objects.equals also treats two wrappers around null methods as equal.
            return Objects.equals(((MethodConstructor)o).method, method);
        }
        return false;
    }

    @Override
    public Object getNativeConstructor() {
        return method;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(method);
    }

}
