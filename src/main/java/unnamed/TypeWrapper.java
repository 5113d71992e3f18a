/*
 * Wraps a debugger Type by holding it cast to Renderer and forwarding a few queries to it: array
 * element type, name, and the array and class-object checks. The name is asked for once and then
 * cached in this instance, so later calls skip the Renderer. The wrapper keeps no other shared
 * state.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class TypeWrapper implements Type {

    /**
     * The object passed to the constructor, held as a Renderer; the delegating methods call into
     * it.
     */
    private final Renderer nativeType;
    /**
     * Stays null until getName gets a non-null name from the Renderer; after that, the stored name
     * is returned.
     */
    private String cachedName;
    private final int unsetIndex = -1;

    public TypeWrapper(Type type)
    {
        // A Type that is not a Renderer fails here with a ClassCastException. A null argument
        // passes the cast and fails only later, with a NullPointerException on the first delegated
        // call.
        nativeType = (Renderer)type;
    }

    @Override
    public Value createArray(int i) throws NotArrayTypeException {
        return null;
    }

    @Override
    public Value createInstance(DebugContext debugContext, Constructor constructor, Value[] values) throws ViewerException {
        return null;
    }

    @Override
    public Type getArrayElementType(DebugContext debugContext) throws NotArrayTypeException {
        // Forwarded on every call, with the same context; any NotArrayTypeException raised by the
        // Renderer passes straight through.
        return nativeType.getArrayElementType(debugContext);
    }

    @Override
    public Constructor getConstructor(DebugContext debugContext, String[] strings) throws NotReferenceTypeException, NoSuchConstructorException {
        return null;
    }

    @Override
    public Field getField(String s) {
        return null;
    }

    @Override
    public List<Field> getFields() {
        return null;
    }

    @Override
    public List<Field> getFields(int i) {
        return null;
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return null;
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, String s) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return null;
    }

    @Override
    public long getHash() {
        return 0;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String s, String s1, String[] strings) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        return null;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String s) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        return null;
    }

    @Override
    public List<Method> getMethods() {
        return null;
    }

    @Override
    public List<Method> getMethods(int i) {
        return null;
    }

    @Override
    public String getName(DebugContext debugContext) {
        // The first non-null name wins: once cached, later calls ignore the debugContext passed
        // in. A null result is not stored, so the next call asks the Renderer again.
        if (cachedName != null)
            return cachedName;
        cachedName = nativeType.getName(debugContext);
        return cachedName;
    }

    @Override
    public Object getNativeType() {
        // Returns the same object given to the constructor, as a plain Object, so callers can
        // reach the underlying Renderer.
        return nativeType;
    }

    @Override
    public List<Type> getSuperclassType(DebugContext debugContext) throws ValueIsNotAClassObjectException {
        return null;
    }

    @Override
    public Value invokeMethod(DebugContext debugContext, Method method, Value[] values) throws ViewerException {
        return null;
    }

    @Override
    public boolean isArray(DebugContext debugContext) {
        // Not cached, unlike the name, so each call asks the Renderer again with the given
        // context.
        return nativeType.isArray(debugContext);
    }

    @Override
    public boolean isClassObject(DebugContext debugContext) {
        // Forwarded on every call, like isArray.
        return  nativeType.isClassObject(debugContext);
    }

    @Override
    public boolean isFieldVisible(Field field, DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isInstanceOf(DebugContext debugContext, String s) {
        return false;
    }

    @Override
    public boolean isInterface(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isEnum(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isObject(DebugContext debugContext) {
        return false;
    }

    @Override
    public void setFieldValue(DebugContext debugContext, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {

    }

    @Override
    public void setFieldValue(DebugContext debugContext, String s, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {

    }

    @Override
    public void validate(DebugContext debugContext) {

    }

    @Override
    public boolean hasFixedFields()
    {
        // Answers true whatever the wrapped type is; it does not ask the Renderer.
        return true;
    }
}
