/*
 * Adapts one JDI value (a mirror, or null for Java null) to the viewers' Value interface. Every
 * accessor first checks the value's kind through array(), object() or primitive(), which throw the
 * viewer's exception carrying a JdiUtils.describe text, and then calls the JDI mirror directly.
 * Types are handed out as TypeWrapper2 and fields as FieldWrapper, and method lookups go through
 * the runtime type's TypeWrapper2. Calls that run code in the debugged program go through
 * JdiValues.invokeMethod or the DebugSessionContext's invoke. disableCollection and
 * enableCollection are meant to be paired while a viewer holds an object, so that the debugged VM
 * does not collect it meanwhile.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.FloatValue;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LongValue;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.VMDisconnectedException;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiIsFinalException;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * A value of the program debugged over JDI, as the viewers see it through the
 * debugger interface: a primitive, a string, an array, another object, or null.
 */
public class JdiValue implements Value {

    /**
     * Null stands for Java null; the wrapper never changes it after construction.
     */
    private final com.sun.jdi.Value value;

    public JdiValue(com.sun.jdi.Value value) {
        this.value = value;
    }

    @Override
    public void disableCollection() {
        // Only object references can be pinned against collection; null and primitives are
        // ignored. An object that is already collected, a VM that cannot pin objects, and a
        // disconnected VM are all silently accepted.
        if (value instanceof ObjectReference) {
            try {
                ((ObjectReference) value).disableCollection();
            } catch (ObjectCollectedException | UnsupportedOperationException | VMDisconnectedException e) {
                // the object is gone or the VM cannot pin objects: nothing to keep
            }
        }
    }

    @Override
    public void enableCollection() {
        if (value instanceof ObjectReference) {
            try {
                ((ObjectReference) value).enableCollection();
            } catch (UnsupportedOperationException | VMDisconnectedException e) {
                // nothing was pinned
            }
        }
    }

    /**
     * Central kind check for array access; a non-array such as an int 5 fails with "Not an array:
     * int 5".
     */
    private ArrayReference array() throws ValueIsNotAnArrayException {
        if (!(value instanceof ArrayReference)) {
            throw new ValueIsNotAnArrayException("Not an array: " + JdiUtils.describe(value));
        }
        return (ArrayReference) value;
    }

    private ObjectReference object() throws ValueIsNotAnObjectException {
        if (!(value instanceof ObjectReference)) {
            throw new ValueIsNotAnObjectException("Not an object: " + JdiUtils.describe(value));
        }
        return (ObjectReference) value;
    }

    /** The element type; looked up by name when the VM has not loaded it, null when unknown. */
    @Override
    public Type getArrayComponentType(DebugContext debugContext) throws ValueIsNotAnArrayException {
        // The cast holds because the type of an ArrayReference is always an ArrayType.
        ArrayType type = (ArrayType) array().type();
        com.sun.jdi.Type component = JdiUtils.componentType(type);
        // Null here means the VM has not loaded the element type, so it is looked up by its name
        // through the debug context; a ViewerException there gives null.
        if (component != null) {
            return new TypeWrapper2(component);
        }
        try {
            return debugContext.getType(type.componentTypeName());
        } catch (ViewerException e) {
            return null;
        }
    }

    @Override
    public Value getArrayElement(DebugContext debugContext, int index) throws ValueIsNotAnArrayException {
        // The index is not range-checked here; out-of-range indices are left to JDI's
        // ArrayReference.getValue.
        return new JdiValue(array().getValue(index));
    }

    @Override
    public List<Value> getArrayElements(DebugContext debugContext) throws ValueIsNotAnArrayException {
        return wrap(array().getValues());
    }

    /** The elements from startIndex up to endIndex (exclusive); a negative end means the array's end. */
    @Override
    public List<Value> getArrayElements(DebugContext debugContext, int startIndex, int endIndex)
            throws ValueIsNotAnArrayException {
        ArrayReference array = array();
        // Number of elements to fetch: for an array of length 10 and start 3, end 8 gives min(8,
        // 10) - 3 = 5 (elements 3 to 7), end 20 is capped at 10 and gives 7, and any negative end
        // gives -1, which JDI's getValues reads as "all remaining elements".
        int length = endIndex < 0 ? -1 : Math.max(0, Math.min(endIndex, array.length()) - startIndex);
        // An empty or reversed range (start 5, end 3 gives max(0, -2) = 0) returns without asking
        // the VM.
        if (length == 0) {
            return Collections.emptyList();
        }
        return wrap(array.getValues(startIndex, length));
    }

    private static List<Value> wrap(List<com.sun.jdi.Value> values) {
        // Each element is wrapped one to one, so null elements become JdiValue instances holding
        // null.
        List<Value> result = new ArrayList<>(values.size());
        for (com.sun.jdi.Value v : values) {
            result.add(new JdiValue(v));
        }
        return result;
    }

    @Override
    public int getArrayLength(DebugContext debugContext) throws ValueIsNotAnArrayException {
        return array().length();
    }

    @Override
    public StringWrapper getDescription(String indent, Type requestedType, String format) {
        // The requested type and format are not used; the line is built from the raw mirror by
        // ErrorUtils.formatValueLine.
        return ErrorUtils.formatValueLine(indent, false, value, null, null);
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, Field field)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        ObjectReference object = object();
        try {
            // ObjectReference.getValue throws IllegalArgumentException when the field does not
            // belong to the object's type; that becomes JgrdiNoSuchFieldException, naming the
            // runtime type.
            return new JdiValue(object.getValue((com.sun.jdi.Field) field.getNativeField()));
        } catch (IllegalArgumentException e) {
            throw new JgrdiNoSuchFieldException("No field " + field.getName() + " in "
                    + object.referenceType().name());
        }
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, String name)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        ObjectReference object = object();
        // fieldByName also searches inherited fields and gives null when no field of that name
        // exists.
        com.sun.jdi.Field field = object.referenceType().fieldByName(name);
        if (field == null) {
            throw new JgrdiNoSuchFieldException("No field " + name + " in " + object.referenceType().name());
        }
        return new JdiValue(object.getValue(field));
    }

    @Override
    public Method getMethod(DebugContext debugContext, String name, String returnTypeName, String[] args)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        try {
            // The method is looked up on the runtime type of the object, not on a declared type; a
            // NotReferenceTypeException is reported as this value not being an object.
            return new TypeWrapper2(object().referenceType()).getMethod(debugContext, name, returnTypeName, args);
        } catch (NotReferenceTypeException e) {
            throw new ValueIsNotAnObjectException(e.getMessage());
        }
    }

    @Override
    public Method getMethod(DebugContext debugContext, String name)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        try {
            return new TypeWrapper2(object().referenceType()).getMethod(debugContext, name);
        } catch (NotReferenceTypeException e) {
            throw new ValueIsNotAnObjectException(e.getMessage());
        }
    }

    @Override
    public Object getNativeValue() {
        return value;
    }

    @Override
    public Type getType(DebugContext debugContext) {
        // Java null has no type, so no wrapper is made.
        return value == null ? null : new TypeWrapper2(value.type());
    }

    /** The colour a java.awt.Color object of the debugged program stands for, else null. */
    @Override
    public Color getColor(DebugContext debugContext) {
        if (!(value instanceof ObjectReference)) {
            return null;
        }
        ReferenceType type = ((ObjectReference) value).referenceType();
        // Only objects whose type is java.awt.Color or has it as a supertype qualify.
        if (!TypeWrapper2.hasNamedSupertype(debugContext, type, Color.class.getName())) {
            return null;
        }
        com.sun.jdi.Field rgb = type.fieldByName("value");
        com.sun.jdi.Value v = rgb == null ? null : ((ObjectReference) value).getValue(rgb);
        // The int field "value" is read and handed to new Color(int, true), which takes the top 8
        // bits as alpha, so 0x80FF0000 gives a red with alpha 128; a missing or non-primitive
        // field gives null.
        return v instanceof PrimitiveValue ? new Color(((PrimitiveValue) v).intValue(), true) : null;
    }

    @Override
    public long getUniqueID() {
        // Null and primitives have no identity in the VM and report 0.
        return value instanceof ObjectReference ? ((ObjectReference) value).uniqueID() : 0L;
    }

    @Override
    public String getValueString() {
        return String.valueOf(value);
    }

    @Override
    public Value invokeMethod(DebugContext debugContext, Method method, Value[] args) throws ViewerException {
        // The call runs in the debugged VM on this object (object() rejects non-objects), with the
        // arguments converted back to JDI mirrors by JdiValues.toNativeValues.
        com.sun.jdi.Value result = JdiValues.invokeMethod(null, object(),
                (com.sun.jdi.Method) method.getNativeMethod(), JdiValues.toNativeValues(args), debugContext);
        return new JdiValue(result);
    }

    @Override
    public boolean isArray(DebugContext debugContext) {
        return value instanceof ArrayReference;
    }

    @Override
    public boolean isInstanceOf(DebugContext debugContext, String type) {
        // Null is an instance of nothing; otherwise the runtime type or one of its supertypes must
        // carry the given name.
        return value != null && TypeWrapper2.hasNamedSupertype(debugContext, value.type(), type);
    }

    @Override
    public boolean isNull(DebugContext debugContext) {
        return value == null;
    }

    @Override
    public boolean isObject() {
        return value instanceof ObjectReference;
    }

    @Override
    public boolean isPrimitive() {
        return value instanceof PrimitiveValue;
    }

    @Override
    public boolean isSame(Value other) {
        // Compares the underlying mirrors, so two wrappers of null are the same, while a null
        // other is never the same.
        return other != null && Objects.equals(value, other.getNativeValue());
    }

    /** As {@link #isSame}, but two NaN values of the same kind are the same too. */
    @Override
    public boolean isSameNaN(Value other) {
        // For two doubles or two floats a NaN matches only another NaN, and other values are
        // compared with ==, so 0.0 and -0.0 count as the same; mixed kinds fall through to isSame.
        if (other != null && value instanceof DoubleValue && other.getNativeValue() instanceof DoubleValue) {
            double a = ((DoubleValue) value).value(), b = ((DoubleValue) other.getNativeValue()).value();
            return Double.isNaN(a) ? Double.isNaN(b) : a == b;
        }
        if (other != null && value instanceof FloatValue && other.getNativeValue() instanceof FloatValue) {
            float a = ((FloatValue) value).value(), b = ((FloatValue) other.getNativeValue()).value();
            return Float.isNaN(a) ? Float.isNaN(b) : a == b;
        }
        return isSame(other);
    }

    @Override
    public void setFieldValue(DebugContext debugContext, Field field, Value newValue)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException,
            BadArgumentException {
        ObjectReference object = object();
        com.sun.jdi.Field jdiField = (com.sun.jdi.Field) field.getNativeField();
        // Final fields are refused with their own exception before the VM is asked to write.
        if (jdiField.isFinal()) {
            throw new JgrdiIsFinalException("Field " + field.getName() + " is final");
        }
        try {
            // A null new value, or a wrapper of null, writes Java null; a wrong field maps to
            // JgrdiNoSuchFieldException, and a type mismatch or an unloaded field type maps to
            // BadArgumentException.
            object.setValue(jdiField, newValue == null ? null : (com.sun.jdi.Value) newValue.getNativeValue());
        } catch (IllegalArgumentException e) {
            throw new JgrdiNoSuchFieldException("No field " + field.getName() + " in "
                    + object.referenceType().name());
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new BadArgumentException(ErrorMessages.messageOf(e));
        }
    }

    @Override
    public void setFieldValue(DebugContext debugContext, String fieldName, Value newValue)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException,
            BadArgumentException {
        ObjectReference object = object();
        com.sun.jdi.Field field = object.referenceType().fieldByName(fieldName);
        if (field == null) {
            throw new JgrdiNoSuchFieldException("No field " + fieldName + " in " + object.referenceType().name());
        }
        // Delegates through a FieldWrapper so that the final-field check and the error mapping
        // above are shared.
        setFieldValue(debugContext, new FieldWrapper(field), newValue);
    }

    /**
     * Central kind check for the numeric conversions below; null, strings and other objects throw
     * NoConversionException.
     */
    private PrimitiveValue primitive() throws NoConversionException {
        if (!(value instanceof PrimitiveValue)) {
            throw new NoConversionException("Not a primitive value: " + JdiUtils.describe(value));
        }
        return (PrimitiveValue) value;
    }

    @Override
    public boolean toBoolean(DebugContext debugContext) throws NoConversionException {
        if (!(value instanceof BooleanValue)) {
            throw new NoConversionException("Not a boolean: " + JdiUtils.describe(value));
        }
        return ((BooleanValue) value).value();
    }

    @Override
    public byte toByte(DebugContext debugContext) throws NoConversionException {
        // JDI narrows as a Java cast would, so toByte of int 300 gives 44.
        return primitive().byteValue();
    }

    @Override
    public char toChar(DebugContext debugContext) throws NoConversionException {
        return primitive().charValue();
    }

    @Override
    public double toDouble(DebugContext debugContext) throws NoConversionException {
        return primitive().doubleValue();
    }

    @Override
    public float toFloat(DebugContext debugContext) throws NoConversionException {
        return primitive().floatValue();
    }

    @Override
    public int toInt(DebugContext debugContext) throws NoConversionException {
        return primitive().intValue();
    }

    @Override
    public long toLong(DebugContext debugContext) throws NoConversionException {
        return primitive().longValue();
    }

    @Override
    public BigInteger toBigInt(DebugContext debugContext) throws NoConversionException {
        PrimitiveValue p = primitive();
        // Floating values are truncated toward zero, so 2.9 gives 2 and -2.9 gives -2;
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinities, which is
        // reported as not finite.
        if (p instanceof DoubleValue || p instanceof FloatValue) {
            try {
                return BigDecimal.valueOf(p.doubleValue()).toBigInteger();
            } catch (NumberFormatException e) {
                throw new NoConversionException("Not a finite number: " + JdiUtils.describe(value));
            }
        }
        // Integral values are taken exactly through their long value.
        return BigInteger.valueOf(p.longValue());
    }

    @Override
    public BigDec toBigDec(DebugContext debugContext) throws NoConversionException {
        PrimitiveValue p = primitive();
        if (p instanceof DoubleValue || p instanceof FloatValue) {
            // Floating values are built from their double value, integral ones exactly from their
            // long value.
            return new BigDec(p.doubleValue());
        }
        return new BigDec(BigInteger.valueOf(p.longValue()));
    }

    @Override
    public short toShort(DebugContext debugContext) throws NoConversionException {
        return primitive().shortValue();
    }

    /** The text of the value: a string's characters, or what toString() gives in the debugged program. */
    @Override
    public String toString(DebugContext debugContext) throws ViewerException {
        // Null gives "null", and a string gives its characters without quotes.
        if (value == null) {
            return String.valueOf((Object) null);
        }
        if (value instanceof StringReference) {
            return ((StringReference) value).value();
        }
        if (value instanceof PrimitiveValue) {
            return value.toString();
        }
        ObjectReference object = (ObjectReference) value;
        // The lookup covers inherited methods too, so the object's most specific visible
        // toString() is found; when none is visible the mirror's own text is used.
        List<com.sun.jdi.Method> methods = object.referenceType().methodsByName("toString", "()Ljava/lang/String;");
        if (methods.isEmpty()) {
            return value.toString();
        }
        // Runs toString() in the debugged program, which needs the context to be a
        // DebugSessionContext; a null result shows as "null".
        com.sun.jdi.Value text = ((DebugSessionContext) debugContext).invoke(null, object, methods.get(0),
                Collections.<com.sun.jdi.Value>emptyList(), false);
        return text instanceof StringReference ? ((StringReference) text).value() : String.valueOf(text);
    }

    @Override
    public String toString(DebugContext debugContext, int maxLength) throws ViewerException {
        String text = toString(debugContext);
        // A negative maxLength means no limit; a 10-character text with maxLength 4 is cut to its
        // first 4 characters.
        return maxLength >= 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** A Java literal for null, primitives and strings; other objects have none. */
    @Override
    public String getEquivalentExpression(DebugContext debugContext) throws ViewerException {
        // Null gives the literal null, and a string is escaped and put in double quotes.
        if (value == null) {
            return String.valueOf((Object) null);
        }
        if (value instanceof StringReference) {
            return '"' + Newlines.escapeLiteral(((StringReference) value).value(), false) + '"';
        }
        if (value instanceof CharValue) {
            // A char is escaped and put in single quotes.
            return "'" + Newlines.escapeLiteral(String.valueOf(((CharValue) value).value()), true) + "'";
        }
        // Longs and floats get their literal suffix, so a long 5 gives "5L" and a float 1.5 gives
        // "1.5f"; the other primitives use the mirror's text as it is.
        if (value instanceof LongValue) {
            return value + "L";
        }
        if (value instanceof FloatValue) {
            return value + "f";
        }
        if (value instanceof PrimitiveValue) {
            return value.toString();
        }
        // Objects and arrays other than strings have no literal form, so a ViewerException is
        // thrown.
        throw new ViewerException("No expression gives " + JdiUtils.describe(value), null);
    }
}
