package solsavo.viewer.jgrdi;

import java.awt.Color;
import java.math.BigInteger;
import java.util.List;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;

import unnamed.StringWrapper;

/**
 * An interface representing a value
 */
public interface Value {
    /**
     * Disables collection of this object
     */
    void disableCollection();

    /**
     * Enables collection of this object
     */
    void enableCollection();

    /**
     * Returns the array element type if this <code>Value</code> represents an
     * array
     * @param debugContext a <code>DebugContext</code> object to use
     * @return a <code>Type</code> object representing the element type of the
     *         array
     * @throws ValueIsNotAnArrayException if this <code>Value</code> is not an
     *                                    array
     */
    Type getArrayComponentType(DebugContext debugContext)
                                   throws ValueIsNotAnArrayException;

    /**
     * If this <code>Value</code> represents an array, gets a particular element
     * of the array
     * @param debugContext a <code>DebugContext</code> object to use
     * @param index the index of the desired element
     * @return the <code>Value</code> object representing the specified array
     *         element
     * @throws ValueIsNotAnArrayException if this <code>Value</code> is not an
     *                                    array
     */
    Value getArrayElement(DebugContext debugContext, int index)
                                           throws ValueIsNotAnArrayException;

    /**
     * If this <code>Value</code> represents an array, gets the entire array
     * @param debugContext a <code>DebugContext</code> object to use
     * @return a <code>List</code> object containing <code>Value</code> objects
     *         for all the elements of the array
     * @throws ValueIsNotAnArrayException if this <code>Value</code> is not an
     *                                    array
     */
    List<Value> getArrayElements(DebugContext debugContext)
                                         throws ValueIsNotAnArrayException;

    /**
     * If this <code>Value</code> represents an array, gets some of the
     * elements from the array
     * @param debugContext a <code>DebugContext</code> object to use
     * @param startIndex the beginning index
     * @param endIndex the ending index
     * @return a <code>List</code> object containing <code>Value</code> objects
     *         for the specified range of elements
     * @throws ValueIsNotAnArrayException if this <code>Value</code> is not an
     *                                    array
     */
    List<Value> getArrayElements(DebugContext debugContext, int startIndex,
                                 int endIndex) throws ValueIsNotAnArrayException;

    /**
     * If this <code>Value</code> represents an array, gets the length of the
     * array
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the array length
     * @throws ValueIsNotAnArrayException if this <code>Value</code> is not an
     *                                    array
     */
    int getArrayLength(DebugContext debugContext) throws ValueIsNotAnArrayException;

    /**
     * Returns a description of the value
     * @param indent the indentation to use
     * @param requestedType the requested type
     * @param format the format requested
     * @return the description
     */
    public StringWrapper getDescription(String indent, Type requestedType,
                                         String format);

    /**
     * If this is an object, gets the value of the requested field in the object
     * @param debugContext a <code>DebugContext</code> object to use
     * @param field a <code>Field</code> object describing the field
     * @return the <code>Value</code> object containing the field value
     * @throws ValueIsNotAnObjectException if this <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if the specified field is not part of
     *                                   this object
     */
    Value getFieldValue(DebugContext debugContext, Field field)
                                      throws ValueIsNotAnObjectException,
                                             JgrdiNoSuchFieldException;

    /**
     * If this is an object, gets the value of the field with a given name in
     * the object
     * @param debugContext a <code>DebugContext</code> object to use
     * @param name the name of the desired field
     * @return the <code>Value</code> object containing the field value
     * @throws ValueIsNotAnObjectException if this <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if this object has no field with the
     *                                   specified name
     */
    Value getFieldValue(DebugContext debugContext, String name)
                                      throws ValueIsNotAnObjectException,
                                             JgrdiNoSuchFieldException;

    /**
     * Gets the method that matches a given name and signature.
     * @param debugContext a <code>DebugContext</code> object to use
     * @param name the name of the method
     * @param returnTypeName name of the return type
     * @param args names of argument types
     * @return the method matching the given name and signature
     * @throws ValueIsNotAnObjectException if this <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchMethodException if the method does not exist
     */
    Method getMethod(DebugContext debugContext, String name,
                     String returnTypeName, String[] args) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException;

    /**
     * Gets the method that matches a given name.
     * @param debugContext a <code>DebugContext</code> object to use
     * @param name the name of the method
     * @return the method that matches the given name
     * @throws ValueIsNotAnObjectException if this <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchMethodException if there is no method with the given
     *                                    name
     */
    Method getMethod(DebugContext debugContext, String name)
                          throws ValueIsNotAnObjectException,
                    JgrdiNoSuchMethodException;

    /**
     * Gets the native value used by the debugger
     * @return the native value
     */
    Object getNativeValue();

    /**
     * Returns the type of the value
     * @param debugContext a <code>DebugContext</code> object to use
     * @return a <code>Type</code> object representing the type of this
     *         value
     */
    Type getType(DebugContext debugContext);

    /**
     * Gets the color associated with this value
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the color
     */
    Color getColor(DebugContext debugContext);

    /**
     * Gets the unique ID associated with this <code>Value</code> object
     * @return the unique ID
     */
    long getUniqueID();

    /**
     * Returns a <code>String</code> object describing the value
     * @return the description
     */
    String getValueString();

    /**
     * Invokes a method and returns the <code>Value</code> that represents the
     * method's return value
     * @param debugContext a <code>DebugContext</code> object to use
     * @param method the method to invoke
     * @param args the arguments for the method
     * @return the <code>Value</code> object representing the return value for
     *         the executed method
     * @throws ViewerException if an exception occurs
     */
    Value invokeMethod(DebugContext debugContext, Method method, Value[] args)
                                                           throws ViewerException;

    /**
     * Indicates whether this value is an array
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if this value is an array; otherwise,
     *         <code>false</code>
     */
    boolean isArray(DebugContext debugContext);

    /**
     * Indicates whether this value is an instance of the named type or a
     * subtype of the named type
     * @param debugContext a <code>DebugContext</code> object to use
     * @param type the name of the type to check for
     * @return <code>true</code> if this value is an instance of the named type;
     *         <code>false</code> if this value is not an instance of the named
     *         type
     */
    boolean isInstanceOf(DebugContext debugContext, String type);

    /**
     * Indicates whether this value is <code>null</code>
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if this value is <code>null</code>;
     *         otherwise, <code>false</code>
     */
    boolean isNull(DebugContext debugContext);

    /**
     * Indicates whether this value is a non-primitive value
     * @return <code>true</code> if this value is a non-primitive value;
     *         otherwise, <code>false</code>
     */
    boolean isObject();

    /**
     * Indicates whether this value is a primitive value
     * @return <code>true</code> if this value is a primitive value;
     *         otherwise, <code>false</code>
     */
    boolean isPrimitive();

    /**
     * Indicates whether the value is the same as some other value
     * @param value the value to check
     * @return <code>true</code> if this value is the same as
     *         <code>value</code>; otherwise, <code>false</code>
     */
    boolean isSame(Value value);

    /**
     * Indicates whether the value is the same as some other value or both are
     * "not a number" values
     * @param value the value to check
     * @return <code>true</code> if this value is the same as
     *         <code>value</code> or if both are "not a number" values;
     *         otherwise, <code>false</code>
     */
    boolean isSameNaN(Value value);

    /**
     * If this is an object, sets the value of a given field in the object to
     * the specified value
     * @param debugContext a <code>DebugContext</code> object to use
     * @param field the field to set
     * @param value the value for the field
     * @throws ValueIsNotAnObjectException if this <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if the field is not a field of this
     *                                   object
     * @throws JgrdiIsFinalException if the field is final
     * @throws BadArgumentException if the value passed for the field is invalid
     */
    void setFieldValue(DebugContext debugContext, Field field, Value value)
                        throws ValueIsNotAnObjectException,
                               JgrdiNoSuchFieldException, JgrdiIsFinalException,
                               BadArgumentException;

    /**
     * If this is an object, sets the value of the field with the given name to
     * the specified value
     * @param debugContext a <code>DebugContext</code> object to use
     * @param fieldName the name of the field to set
     * @param value the value for the field
     * @throws ValueIsNotAnObjectException if this <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if the field is not a field of this
     *                                   object
     * @throws JgrdiIsFinalException if the field is final
     * @throws BadArgumentException if the value passed for the field is invalid
     */
    void setFieldValue(DebugContext debugContext, String fieldName, Value value)
                                    throws ValueIsNotAnObjectException,
                                           JgrdiNoSuchFieldException,
                                           JgrdiIsFinalException,
                                           BadArgumentException;

    /**
     * Gets the equivalent of this value as a {@code boolean}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code boolean}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code boolean}
     */
    boolean toBoolean(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code byte}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code byte}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code byte}
     */
    byte toByte(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code char}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code char}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code char}
     */
    char toChar(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code double}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code double}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code double}
     */
    double toDouble(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code float}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code float}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code float}
     */
    float toFloat(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as an {@code int}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as an {@code int}
     * @throws NoConversionException if this value cannot be converted to an
     *                               {@code int}
     */
    int toInt(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code long}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code long}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code long}
     */
    long toLong(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code BigInteger}
     * @param debugContext a {@code DebugContext} object to use
     * @return the {@code BigInteger} value equivalent to this value
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code BigInteger}
     */
    BigInteger toBigInt(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code BigDec}
     * @param debugContext a {@code DebugContext} object to use
     * @return the {@code BigDec} value equivalent to this value
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code BigDec}
     */
    BigDec toBigDec(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets the equivalent of this value as a {@code short}
     * @param debugContext a {@code DebugContext} object to use
     * @return the equivalent of this value as a {@code short}
     * @throws NoConversionException if this value cannot be converted to a
     *                               {@code short}
     */
    short toShort(DebugContext debugContext) throws NoConversionException;

    /**
     * Gets a string for this value
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the string
     * @throws ViewerException if an error occurred
     */
    String toString(DebugContext debugContext) throws ViewerException;

    /**
     * Gets a string for this value
     * @param debugContext a <code>DebugContext</code> object to use
     * @param maxLength the maximum length of the string to retrieve
     * @return the string
     * @throws ViewerException if an error occurred
     */
    String toString(DebugContext debugContext, int maxLength)
                                              throws ViewerException;

    /**
     * Gets an expression that, when evaluated, will result in a value that is
     * the equivalent of this value
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the expression
     * @throws ViewerException if an error occurred
     */
    String getEquivalentExpression(DebugContext debugContext)
                                                    throws ViewerException;
}
