/*
 * Adapts a JDI field to the viewer's Field interface. Each property is fetched from JDI on first
 * use and kept: references and strings are cached when non-null, and boolean flags and hashes use
 * a separate "checked" flag. A type that could not be resolved is not stored, so the lookup is
 * tried again on the next call. Equality uses the cached JDI hash code as a quick filter before
 * JdiUtils.isSame compares the underlying fields.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

public class FieldWrapper implements Field {

	private final com.sun.jdi.Field field;
    private String name;
    private String modifiers;
    private boolean privateChecked;
    private boolean privateFlag;
    private boolean finalChecked;
    private boolean finalFlag;
    private Type type;
    private String typeName;
    private Type declaringType;
    private boolean staticChecked;
    private boolean staticFlag;
    private boolean syntheticChecked;
    private boolean syntheticFlag;
    private boolean hashChecked;
    private long hash;
    private int hashCodeValue;
    private boolean hashCodeChecked = false;

    public FieldWrapper(com.sun.jdi.Field field) {
        this.field = field;
    }

    @Override
    public boolean equals(Object o) {
        // Unequal hash codes reject a match cheaply; only equal ones reach the JDI comparison.
        return o instanceof FieldWrapper other && other.hashCode() == hashCode() &&
                JdiUtils.isSame(this.field, other.field);
    }

    @Override
    public Type getDeclaringType(DebugContext context) {
        // A null declaring type is not cached, so JdiUtils is asked again on each call.
        if (this.declaringType != null) {
            return this.declaringType;
        }

        ReferenceType declaringType = JdiUtils.getDeclaringType((TypeComponent) this.field);
        if (declaringType == null) {
            return null;
        }
        this.declaringType = new TypeWrapper2(declaringType);
        return this.declaringType;
    }

    @Override
    public long getHash() {
        if (hashChecked) {
            return hash;
        }

        hashChecked = true;
        // The signature's hash fills the low part and the name's hash is shifted into the upper 32
        // bits. A static field adds a constant. For example, a signature hash of 5 and a name hash
        // of 2 give (2 << 32) + 5 = 8589934597, plus 1235673 if the field is static. A negative
        // signature hash is sign-extended and borrows from the upper half.
        return hash = JdiUtils.getFieldSignature(field).hashCode() + ((long) JdiUtils.getFieldName(field).hashCode() << 32) + (isStatic() ? 1235673 : 0);
    }

    @Override
    public String getModifiers(DebugContext context) {
        // An empty string is cached as well, so the lookup runs once. When JDI reports modifiers,
        // a trailing space is appended so that the result can be put directly before a type or
        // name.
        if (modifiers != null) {
            return modifiers;
        }

        var sb = new StringBuilder();
        final String modifiers = JdiUtils.getFieldModifiers(this.field);
        if (!modifiers.isEmpty()) {
            sb.append(modifiers);
            sb.append(" ");
        }
        this.modifiers = sb.toString();
        return this.modifiers;
    }

    @Override
    public String getName() {
        if (name != null) {
            return name;
        }

        name = JdiUtils.getFieldName(field);
        return name;
    }

    @Override
    public Object getNativeField() {
        return this.field;
    }

    @Override
    public Type getType(DebugContext context) {
        if (this.type != null) {
            return this.type;
        }
        com.sun.jdi.Type nativeType;
        try {
            // The direct JDI lookup comes first. If the class is not loaded, the type is looked up
            // by name through the context. If that also fails, null is returned and nothing is
            // cached.
            nativeType = JdiUtils.getFieldType(this.field, context.isDalvikVM());
            this.type = new TypeWrapper2(nativeType);
            return this.type;
        } catch (ClassNotLoadedException cnle) {
            var n = this.field.typeName();
            try {
                this.type = context.getType(n);
                return this.type;
            } catch (NoSuchTypeException e) {
                return null;
            }
        }
    }

    @Override
    public String getTypeName(DebugContext context) {
        if (typeName != null) {
            return typeName;
        }

        typeName = JdiUtils.getFieldTypeName(this.field);
        return typeName;
    }

    @Override
    public int hashCode() {
        // Kept in its own checked flag rather than a sentinel value, so that any value of the JDI
        // hash, including zero, is cached.
        if (!hashCodeChecked) {
            hashCodeChecked = true;
            hashCodeValue = this.field.hashCode();
        }
        return hashCodeValue;
    }

    @Override
    public boolean isAccessible(DebugContext context, Type from) {
        final Type type = this.getDeclaringType(context);
        // A field whose declaring type is unknown is never accessible. Otherwise the caller's type
        // must equal the declaring type, or the field must not be private. When the declaring type
        // is known, from must not be null.
        return type != null && (from.equals(type) || !this.isPrivate());
    }

    @Override
    public boolean isFinal(DebugContext context) {
        // The field's value is read first and the checked flag is set afterwards; the other flag
        // getters below follow the same order.
        if (finalChecked) {
            return finalFlag;
        }
        finalFlag = this.field.isFinal();
        finalChecked = true;
        return finalFlag;
    }

    public boolean isPrivate() {
        if (privateChecked) {
            return privateFlag;
        }
        privateFlag = this.field.isPrivate();
        privateChecked = true;
        return privateFlag;
    }

    @Override
    public boolean isStatic() {
        if (staticChecked) {
            return this.staticFlag;
        }
        this.staticFlag = this.field.isStatic();
        this.staticChecked = true;
        return this.staticFlag;
    }

    @Override
    public boolean isSynthetic() {
        if (syntheticChecked) {
            return this.syntheticFlag;
        }
        this.syntheticFlag = this.field.isSynthetic();
        this.syntheticChecked = true;
        return this.syntheticFlag;
    }
}
