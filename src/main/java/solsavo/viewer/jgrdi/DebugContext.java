package solsavo.viewer.jgrdi;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * An interface used to get information needed to provide variables in the
 * proper scope.
 */
public interface DebugContext {
    /**
     * Adjusts the default scope to reflect the given scope.
     * @param scope the scope to adjust to
     * @param scopeTest a specification of the type of test used to check
     *                  the scope
     * @return whether the scope was adjusted
     */
    boolean adjustForScope(Scope scope, ScopeTest scopeTest);

    /**
     * Gets an error message if invoking is not allowed or evaluation is not
     * possible
     * @return <code>null</code> if invoking is allowed and evaluation is
     *         possible; otherwise, an error message explaining why
     */
    String canInvokeOrEval();

    /**
     * Instantiates a <code>Value</code> object for the null value
     * @return the <code>Value</code> object
     * @throws ViewerException if an exception occurred
     */
    Value createNullValue() throws ViewerException;

    /**
     * Instantiates a <code>Value</code> object for a primitive value
     * @param type the name of the type of the value
     * @param value a text representation of the value
     * @return the <code>Value</code> object
     * @throws ViewerException if an exception occurred
     */
    Value createPrimitiveValue(String type, String value)
                                                        throws ViewerException;

    /**
     * Instantiates a <code>Value</code> object for a string value
     * @param text the text of the string
     * @return the <code>Value</code> object
     * @throws ViewerException if an exception occurred
     */
    Value createStringValue(String text) throws ViewerException;

    /**
     * Evaluates an expression.
     * @param expression the expression to evaluate
     * @param thisObject an optional "this" object to use in the evaluation;
     *                   this can be <code>null</code>
     * @param args an array containing names and values of pseudo-local
     *             variables to use in the evaluation
     * @param startType the value whose type is used in the evaluation
     * @param startKnownType the known type used in the evaluation
     * @param canCallGenerics whether generic methods may be called
     * @param pass the pass to use
     * @return a <code>ValueAndType</code> object containing information on the
     *         result of evaluation
     * @throws ViewerException if an error occurred during evaluation
     */
    ValueAndType evaluate(String expression, Value thisObject,
                          NameToValue[] args, Value startType,
                          Type startKnownType, boolean canCallGenerics,
                          int pass) throws ViewerException;

    /**
     * Returns the <code>Type</code> object corresponding to the current scope
     * @return the type
     */
    Type getContextClass();

    /**
     * Returns the current user scope
     * @return the scope
     */
    Scope getContextScope();

    /**
     * Returns a <code>LocalVariable</code> array consisting of the
     * <code>LocalVariable</code> objects corresponding to the visible
     * arguments and local variables in the current scope
     * @return the <code>LocalVariable</code> array
     * @throws LocalsNotAvailableException if the arguments and variables
     *                                     cannot be retrieved from the
     *                                     debugger
     */
    LocalVariable[] getLocalVariables() throws LocalsNotAvailableException;

    /**
     * Gets the target Java major version number
     * @return the version number
     */
    int getTargetMajorVersionNumber();

    /**
     * Returns the <code>Type</code> object corresponding to the named type if
     * it is available from the application classpath
     * @param typeName the name of the type to load
     * @return the <code>Type</code> object
     * @throws NoSuchTypeException if the type is not available from the
     *                             application classpath
     */
    Type getType(String typeName) throws NoSuchTypeException;

    /**
     * Returns a <code>Value</code> object for the given
     * <code>LocalVariable</code> object
     * @param localVariable the local variable to get an equivalent
     *                      <code>Value</code> object for
     * @return the <code>Value</code> object
     */
    Value getValue(LocalVariable localVariable);

    /**
     * Restores the default scope
     */
    void restoreDefaultScope();

    /**
     * Gets the element type name for an array type name
     * @param typeName the array type name
     * @return the element type name
     */
    String getArrayElementTypeName(String typeName);

    /**
     * Indicates whether a type name is that of an object
     * @param typeName the type name to check
     * @return <code>true</code> if the type name is that of an object;
     *         otherwise, <code>false</code>
     */
    boolean isObjectName(String typeName);

    /**
     * Indicates whether a type name is that of an array
     * @param typeName the type name to check
     * @return <code>true</code> if the type name is that of an array;
     *         otherwise, <code>false</code>
     */
    boolean isArrayName(String typeName);

    /**
     * Indicates whether the debugger is debugging a Dalvik VM
     * @return <code>true</code> if the debugger is debugging a Dalvik
     *         VM; otherwise, <code>false</code>
     */
    boolean isDalvikVM();

    /**
     * Looks up one child of a node by name, restricted to the given kinds of sub-values.
     */
    SubValue getSubValue(Value node, EnumSet<SubValueTypes> subValueTypes,
                         String name);

    /**
     * Gets up to number children of a node, starting at firstElement. The index is a BigInteger,
     * so positions can go past the int range.
     */
    List<SubValue> getSubValues(Value node,
                                EnumSet<SubValueTypes> subValueTypes,
                                BigInteger firstElement, int number);

    /**
     * Counts the children of a node from firstElement onward, using the same kinds filter as
     * getSubValues. Callers can use this to page through large nodes.
     */
    BigInteger getSubValuesLength(Value node,
                                  EnumSet<SubValueTypes> subValueTypes,
                                  BigInteger firstElement);

    /**
     * Returns the language code of the current debug context.
     */
    int getLanguage();
}
