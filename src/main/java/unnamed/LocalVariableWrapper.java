/*
 * Adapts a JDI local variable to the viewer's LocalVariable interface and caches its name, type,
 * argument flag and hash code after the first lookup. Type resolution tries JDI directly and, if
 * the class is not loaded, looks the type up by name through the debug context. Any other runtime
 * failure is logged and treated as an unknown type. Equality compares the cached hash codes before
 * JdiUtils.isSame checks the underlying variables.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

public class LocalVariableWrapper implements LocalVariable {

    private final com.sun.jdi.LocalVariable local;
    private String name;
    private Type type;
    private boolean argumentChecked;
    private boolean argument;
    private int hashCodeValue;
    private boolean hashCodeChecked = false;

    public LocalVariableWrapper(com.sun.jdi.LocalVariable local) {
        this.local = local;
        // The -1 is never returned as a hash, because hashCodeChecked, not this value, decides
        // whether the cache is filled.
        this.hashCodeValue = -1;
    }

    @Override
    public boolean equals(Object o) {
        try {
            return o instanceof LocalVariableWrapper other && other.hashCode() == hashCode() && JdiUtils.isSame(this.local, other.local);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public String getName() {
        try {
            if (name != null) {
                return name;
            }
            // The name is cached only when it is non-null, so a null name is fetched again on each
            // call.
            name = this.local.name();
            return name;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public Object getNativeLocalVariable() {
        return this.local;
    }

    @Override
    public Type getType(DebugContext context) {
        if (this.type != null) {
            return this.type;
        }
        com.sun.jdi.Type nativeType;
        try {
            // A resolved type is cached. A null result, whether from a failed lookup by name or a
            // logged runtime error, is not cached, so the next call retries.
            nativeType = this.local.type();
            this.type = new TypeWrapper2(nativeType);
            return this.type;
        } catch (ClassNotLoadedException notLoaded) {
            var n = this.local.typeName();
            try {
                this.type = context.getType(n);
                return this.type;
            } catch (NoSuchTypeException noSuchType) {
                return null;
            }
        } catch (RuntimeException e) {
            // Unlike the other getters here, which pass runtime exceptions on to the caller, this
            // one swallows them and returns null.
            ErrorUtils.logQuietly(e);
            return null;
        }
    }

    @Override
    public int hashCode() {
        try {
            if (!hashCodeChecked) {
                hashCodeChecked = true;
                hashCodeValue = this.local.hashCode();
            }
            return hashCodeValue;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public boolean isArgument() {
        try {
            if (argumentChecked) {
                return this.argument;
            } else {
                // The checked flag is set only after isArgument returns, so a call that throws
                // leaves the flag unset and is retried.
                this.argument = this.local.isArgument();
                argumentChecked = true;
                return this.argument;
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
