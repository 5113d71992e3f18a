package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * An interface representing a type
 */
public interface Type {
    /** Indicates an instance property */
    int INSTANCE = 1 << 0;

    /** Indicates a static property */
    int STATIC = 1 << 1;

    /** Indicates a property not normally visible to a user */
    int NON_VISIBLE = 1 << 2;

    /** Indicates a synthetic property */
    int SYNTHETIC = 1 << 3;

    /**
     * Creates an array of the underlying type
     * @param length the length of the array to create
     * @return the <code>Value</code> object representing the newly
     *         created array
     * @throws NotArrayTypeException if the underlying type is not an
     *                               array
     */
    Value createArray(int length) throws NotArrayTypeException;

    /**
     * Creates a new instance of the underlying type
     * @param debugContext a <code>DebugContext</code> object to use
     * @param constructor the constructor to use in creating the new object
     * @param constructorArgs the arguments to supply to the constructor when
     *                        creating the new object
     * @return a <code>Value</code> object representing the new object
     * @throws ViewerException if an exception occurs
     */
    Value createInstance(DebugContext debugContext, Constructor constructor,
                         Value[] constructorArgs) throws ViewerException;

    /**
     * Returns the <code>Type</code> object representing the element type of
     * this array type
     * @param debugContext a <code>DebugContext</code> object to use
     * @return a <code>Type</code> object representing the element type of this
     *         array type 
     * @throws NotArrayTypeException if the underlying type is not an
     *                               array
     */
    Type getArrayElementType(DebugContext debugContext)
                                                      throws NotArrayTypeException;

    /**
     * Returns the constructor that matches the given arguments.
     * @param debugContext a <code>DebugContext</code> object to use
     * @param argTypeNames the types of the parameters in order that they are
     *                     supplied to the constructor
     * @return a <code>Constructor</code> object matching the given signature
     * @throws NotReferenceTypeException if the type is not a class type
     * @throws NoSuchConstructorException if there is no constructor with the
     *                                    given signature
     */
    Constructor getConstructor(DebugContext debugContext, String[] argTypeNames)
                                   throws NotReferenceTypeException,
                                          NoSuchConstructorException;

    /**
     * Returns the field of the given name.
     * @param name the name of the field to access
     * @return a <code>Field</code> object representing the field
     */
    Field getField(String name);

    /**
     * Returns a <code>List</code> object containing the
     * <code>Field</code> objects of the underlying type
     * @return a <code>List</code> object containing <code>Field</code> objects
     */
    List<Field> getFields();

    /**
     * Returns a <code>List</code> object containing the
     * <code>Field</code> objects of the underlying type that match the
     * specified kinds of fields
     * @param flags flags specifying the kinds of fields to return; can be a
     *              combination of <code>INSTANCE</code>,
     *              <code>STATIC</code>, <code>NON_VISIBLE</code> and
     *              <code>SYNTHETIC</code>
     * @return a <code>List</code> object containing <code>Field</code> objects
     *         for the specified fields of the underlying type
     */
    List<Field> getFields(int flags);

    /**
     * Returns the value of a given field
     * @param debugContext a <code>DebugContext</code> object to use
     * @param field a <code>Field</code> object corresponding to the desired
     *              field
     * @return a <code>Value</code> object containing the field value
     * @throws ValueIsNotAnObjectException if the <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if the specified field is not part of
     *                                   the underlying type
     */
    Value getFieldValue(DebugContext debugContext, Field field)
                              throws ValueIsNotAnObjectException,
                                     JgrdiNoSuchFieldException;

    /**
     * Returns the value of a field with a given name
     * @param debugContext a <code>DebugContext</code> object to use
     * @param name the name of the desired field
     * @return a <code>Value</code> object containing the field value
     * @throws ValueIsNotAnObjectException if the <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if there is no such field
     */
    Value getFieldValue(DebugContext debugContext, String name)
                              throws ValueIsNotAnObjectException,
                                     JgrdiNoSuchFieldException;

    /**
     * Gets the hash of this type
     * @return the hash of the type
     */
    long getHash();

    /**
     * Gets the method that matches a given name and signature.
     * @param debugContext a <code>DebugContext</code> object to use
     * @param name the name of the method
     * @param returnTypeName name of the return type
     * @param args names of argument types
     * @return the method matching the given name and signature
     * @throws NotReferenceTypeException if the underlying type is not a
     *                                   reference type
     * @throws JgrdiNoSuchMethodException if the method does not exist in the
     *                                    underlying type
     */
    Method getMethod(DebugContext debugContext, String name,
                     String returnTypeName, String[] args)
                                                         throws NotReferenceTypeException,
                                                                JgrdiNoSuchMethodException;

    /**
     * Gets the method that matches a given name.
     * @param debugContext a <code>DebugContext</code> object to use
     * @param name the name of the method
     * @return the method that matches the given name
     * @throws NotReferenceTypeException if the <code>Type</code> is not a
     *                                   reference type
     * @throws JgrdiNoSuchMethodException if the type has no method with
     *                                    the given name
     */
    Method getMethod(DebugContext debugContext, String name)
                          throws NotReferenceTypeException,
                    JgrdiNoSuchMethodException;

    /**
     * Returns the methods of the underlying type
     * @return a <code>List</code> object containing <code>Method</code> objects
     *         for the methods of the underlying type
     */
    List<Method> getMethods();

    /**
     * Returns the methods of the underlying type that match the specified
     * kind of methods
     * @param flags flags specifying the kinds of methods to return; can be a
     *              combination of <code>INSTANCE</code>, <code>STATIC</code>,
     *              <code>NON_VISIBLE</code> and <code>SYNTHETIC</code> values
     * @return a <code>List</code> object containing the <code>Method</code>
     *         objects for the underlying type
     */
    List<Method> getMethods(int flags);

    /**
     * Gets the name of this type
     * @param debugContext a <code>DebugContext</code> object to use
     * @return the name of this type
     */
    String getName(DebugContext debugContext);

    /**
     * Returns the debugger-specific object representing the type
     * @return the object
     */
    Object getNativeType();

    /**
     * Returns a <code>List</code> object containing <code>Type</code>
     * objects representing the superclasses of this type
     * @param debugContext a <code>DebugContext</code> object to use
     * @return a <code>List</code> object containing <code>Type</code> objects
     *         for the superclasses of this type
     * @throws ValueIsNotAClassObjectException if the type is not a class
     *                                         object
     */
    List<Type> getSuperclassType(DebugContext debugContext)
                                             throws ValueIsNotAClassObjectException;

    /**
     * Invokes a method of the underlying type and returns the
     * <code>Value</code> that represents the method's return value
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
     * Indicates whether the type is an array
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if the type is an array; otherwise,
     *         <code>false</code>
     */
    boolean isArray(DebugContext debugContext);

    /**
     * Indicates whether the type is a <code>Class</code> object
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if the type is a <code>Class</code> object;
     *         otherwise, <code>false</code>
     */
    boolean isClassObject(DebugContext debugContext);

    /**
     * Indicates whether the given field is visible to the user
     * @param field the field to check
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if the field is visible to the user;
     *         <code>false</code> if the field is not visible to the user
     */
    boolean isFieldVisible(Field field, DebugContext debugContext);

    /**
     * Indicates whether the type is the named type or a subtype of the named
     * type
     * @param debugContext a <code>DebugContext</code> object to use
     * @param type the name of the type to check for
     * @return <code>true</code> if the type is an instance of the named type;
     *         <code>false</code> if the type is not an instance of the named
     *         type
     */
    boolean isInstanceOf(DebugContext debugContext, String type);

    /**
     * Indicates whether the type is an interface
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if the type is an interface; otherwise,
     *         <code>false</code>
     */
    boolean isInterface(DebugContext debugContext);

    /**
     * Indicates whether the type is an enum
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if the type is an enum; otherwise,
     *         <code>false</code>
     */
    boolean isEnum(DebugContext debugContext);

    /**
     * Indicates whether the type is an object
     * @param debugContext a <code>DebugContext</code> object to use
     * @return <code>true</code> if the type is an object; otherwise,
     *         <code>false</code>
     */
    boolean isObject(DebugContext debugContext);

    /**
     * Sets the value of a given field to the specified value
     * @param debugContext a <code>DebugContext</code> object to use
     * @param field the field to set
     * @param value the value for the field
     * @throws ValueIsNotAnObjectException if the <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if there is no such field
     * @throws BadArgumentException if the value passed for the field is invalid
     */
    void setFieldValue(DebugContext debugContext, Field field, Value value)
                          throws ValueIsNotAnObjectException,
                                 JgrdiNoSuchFieldException, BadArgumentException;

    /**
     * Sets the value of a field of a given name to the specified value
     * @param debugContext a <code>DebugContext</code> object to use
     * @param fieldName the name of the field to set
     * @param value the value for the field
     * @throws ValueIsNotAnObjectException if the <code>Value</code> is not an
     *                                     object
     * @throws JgrdiNoSuchFieldException if there is no such field
     * @throws BadArgumentException if the value passed for the field is invalid
     */
    void setFieldValue(DebugContext debugContext, String fieldName,
                       Value value) throws ValueIsNotAnObjectException,
                                           JgrdiNoSuchFieldException,
                                           BadArgumentException;

    /**
     * Validates this type
     * @param debugContext a <code>DebugContext</code> object to use
     */
    void validate(DebugContext debugContext);

    /**
     * Indicates whether the type has fixed fields
     * @return {@code true} if the type has fixed fields; {@code false}
     *         otherwise
     */
    boolean hasFixedFields();
}
