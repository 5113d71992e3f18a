/*
 * Exposes a SymbolInfo through the LocalVariable interface by delegating to it. The type and
 * argument answers are read from the delegate once and then kept in fields, and hashing and
 * equality follow the delegate.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.Type;

public class LocalVariableAdapter implements LocalVariable {
    public LocalVariableAdapter(SymbolInfo wrapped) {
        delegate = wrapped;
    }

    @Override
    public Object getNativeLocalVariable() { return delegate; }

    private final SymbolInfo delegate;

    @Override
    public String getName() { return delegate.getName(); }

    @Override
    public Type getType(DebugContext context) {
        // A null owner is not cached, so the delegate is asked again on each call until it returns
        // a type.
        if (type != null) {
            return type;
        }

        type = delegate.getOwner();
        return type;
    }
    private Type type;

    @Override
    public boolean isArgument() {
        // A separate flag is needed because false is both the default and a valid cached answer.
        if (argumentResolved) {
            return argument;
        }
        argument = delegate.isPublic();
        argumentResolved = true;
        return argument;
    }
    private boolean argument;
    private boolean argumentResolved;

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // The delegate's hash codes are compared first as a quick reject. Adapters that pass are
        // equal when they share a delegate or their delegates are equal.
        return (other instanceof LocalVariableAdapter
                && (((LocalVariableAdapter) other).hashCode() == hashCode()
                && (other == this || delegate == ((LocalVariableAdapter) other).delegate
                || delegate.equals(((LocalVariableAdapter) other).delegate))));
    }
}
