/*
 * Adapts a JDI method to the viewer's Method interface, reading each property from JDI on first
 * request and caching it in a field for later calls. Type queries first ask JdiUtils for JDI type
 * objects and wrap them in TypeWrapper2. When JDI reports a class not loaded, the argument and
 * return type lookups fall back to resolving type names through the DebugContext passed in. Other
 * runtime errors go to ErrorUtils.report. Equality first compares the cached hashes, then defers
 * to JdiUtils.sameMethod.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

/**
 * A wrapper for <code>com.sun.jdi.Method</code> objects.
 */
public class JdiMethod implements Method {
    private final com.sun.jdi.Method method;
    private String name;
    /**
     * Each checked flag records whether its paired value has been read from JDI yet, because false
     * is also a valid cached value.
     */
    private boolean accessChecked;
    private boolean isPrivate;
    private boolean staticChecked;
    private boolean isStaticFlag;
    private Type declaringType;
    private Type returnType;
    private String returnTypeName;
    private List<Type> argumentTypes;
    private boolean syntheticChecked;
    private boolean isSyntheticFlag;

    /**
     * The -1 start value is not used as a sentinel; hashComputed decides whether the hash is
     * cached, since -1 can also be a real hash.
     */
    private int cachedHash = -1;
    private boolean hashComputed = false;

    public JdiMethod(com.sun.jdi.Method method) {
        this.method = method;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JdiMethod)) {
            return false;
        }

        JdiMethod m2 = (JdiMethod) o;
        // Unequal cached hashes reject early, so many mismatches skip the JdiUtils.sameMethod
        // call.
        if (this.hashCode() != m2.hashCode()) {
            return false;
        }

        return JdiUtils.sameMethod(m2.method, method);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Type> getArgumentTypes(DebugContext context) {
        // Once built, the same list object is returned to every caller; a failed lookup leaves the
        // field null, so the next call tries again.
        if (argumentTypes != null) {
            return argumentTypes;
        }

        try {
            List<com.sun.jdi.Type> nativeTypes = JdiUtils.argumentTypeList(
                    method);
            argumentTypes = new ArrayList<Type>(nativeTypes.size());

            for (com.sun.jdi.Type nativeType : nativeTypes) {
                argumentTypes.add(new TypeWrapper2(nativeType));
            }

            return argumentTypes;
        } catch (ClassNotLoadedException ex) {
            // Fall back to looking the types up by name.
        } catch (RuntimeException ex) {
            // After reporting, control falls through to the name-based lookup below, just as it
            // does for an unloaded class.
            ErrorUtils.report(ex);
        }

        // Each declared argument type name is resolved through the context, so a method taking
        // (String, int) makes two context lookups.
        List<String> argTypeNames = method.argumentTypeNames();
        argumentTypes = new ArrayList<Type>(argTypeNames.size());
        for (String typeName : argTypeNames) {
            try {
                argumentTypes.add(context.getType(typeName));
            } catch (NoSuchTypeException ex) {
                // A single unresolvable name discards the partly built list and returns null
                // rather than a short list.
                argumentTypes = null;
                return null;
            }
        }
        return argumentTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Type getDeclaringType(DebugContext context) {
        if (declaringType != null) {
            return declaringType;
        }

        try {
            ReferenceType declaringType =
                    JdiUtils.declaringType((TypeComponent) method);
            this.declaringType = new TypeWrapper2(declaringType);
            return this.declaringType;
        } catch (RuntimeException ex) {
            ErrorUtils.report(ex);
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getHash() {
        // The name's hash goes into the high 32 bits and the signature's hash is added as a
        // sign-extended int, so a negative signature hash borrows one from the high half. Static
        // methods get a fixed offset, so static and instance methods with equal name and signature
        // hashes differ.
        long result = JdiUtils.signatureOf(method).hashCode();
        result = ((long) (JdiUtils.getName(method).hashCode()) << 32)
                + result;
        if (this.isStatic()) {
            result += 123567347;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        if (name != null) {
            return name;
        }

        name = JdiUtils.getName(method);
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getNativeMethod() {
        return method;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Type getReturnType(DebugContext context) {
        if (returnType != null) {
            return returnType;
        }

        try {
            com.sun.jdi.Type returnType = JdiUtils.returnType(method);
            this.returnType = new TypeWrapper2(returnType);

            return this.returnType;
        } catch (ClassNotLoadedException ex) {
            // Fall back to looking the type up by name.
        } catch (RuntimeException ex) {
            ErrorUtils.report(ex);
        }

        String typeName = JdiUtils.returnTypeName(method);
        try {
            // This assigns the field, so a type resolved by name is cached the same way as a
            // wrapped JDI type.
            returnType = context.getType(typeName);
            return returnType;
        } catch (NoSuchTypeException ex) {
            /*********************************
             * Do nothing; just return null.
             *********************************/
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getReturnTypeName(DebugContext context) {
        if (returnTypeName != null) {
            return returnTypeName;
        }

        returnTypeName = JdiUtils.returnTypeName(method);
        return returnTypeName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        if (!hashComputed) {
            hashComputed = true;
            cachedHash = Objects.hashCode(method);
        }
        return cachedHash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAccessible(DebugContext context, Type from) {
        // A method whose declaring type cannot be resolved is always reported as inaccessible.
        Type declType = getDeclaringType(context);
        if (declType == null) {
            return false;
        }

        // Code in the declaring type itself sees every method, private ones included. Elsewhere
        // only the private flag is checked, so protected and package access are not told apart.
        if (from.equals(declType)) {
            return true;
        }

        if (accessChecked) {
            return !isPrivate;
        }

        isPrivate = method.isPrivate();
        accessChecked = true;
        return !isPrivate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isStatic() {
        if (this.staticChecked) {
            return this.isStaticFlag;
        }

        this.isStaticFlag = method.isStatic();
        staticChecked = true;

        return this.isStaticFlag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSynthetic() {
        if (syntheticChecked) {
            return isSyntheticFlag;
        }

        isSyntheticFlag = method.isSynthetic();
        syntheticChecked = true;
        return isSyntheticFlag;
    }
}
