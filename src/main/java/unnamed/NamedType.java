/*
 * Represents a type known only by its name string, as a Renderer whose queries mostly answer with
 * fixed defaults: false, null or empty lists. Equality and hashing go by the name, and the hash is
 * cached. Array support parses the name for a trailing bracket suffix and memoizes a NamedType for
 * the element type. Method lookups call static finders and, when nothing matches, throw
 * JgrdiNoSuchMethodException with a message built from stringTable fragments. The static
 * initializer fills stringTable once.
 */
package unnamed;

import java.util.Collections;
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

public class NamedType implements Renderer {
    private final String typeName;
    /**
     * The value -1 means the hash is not yet computed. hashCode remaps a real String hash of -1 to
     * -2, so the marker is never a stored result.
     */
    private int cachedHash = -1;
    /**
     * Set on the first call to computeArrayElementType, so the name is parsed once. elementType
     * stays null when the name is not an array form.
     */
    private boolean arrayChecked;
    private Type elementType;
    private String signature;

    public NamedType(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public boolean isInstanceOf(DebugContext debugContext, String typeName) {
        // Passes this node's name as the first name and the queried name as the second.
        return matchesName(debugContext, this.typeName, typeName);
    }

    public static boolean matchesName(DebugContext debugContext, String typeName, String typeName2) {
        // Returns false for every input, so isInstanceOf is false for any queried name.
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof NamedType otherType) {
            // Equal names have equal String hashes, and the -1 to -2 remap keeps them equal.
            // Comparing cached hashes first can therefore only reject pairs that differ.
            if (otherType.hashCode() != this.hashCode()) {
                return false;
            } else if (object == this) {
                return true;
            } else if (typeName == null) {
                return otherType.typeName == null;
            } else {
                return typeName.equals(otherType.typeName);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (cachedHash != -1) {
            return cachedHash;
        } else {
            if (typeName == null) {
                cachedHash = 0;
            } else {
                cachedHash = typeName.hashCode();
                // For example, a name whose String hash is -1 is stored as -2. The next call then
                // returns the cache instead of recomputing.
                if (cachedHash == -1) {
                    cachedHash = -2;
                }
            }
            return cachedHash;
        }
    }

    @Override
    public boolean hasFixedFields() {
        return true;
    }

    @Override
    public void validate(DebugContext debugContext) {
    }

    @Override
    public boolean isEnum(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isInterface(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isClassObject(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isArray(DebugContext debugContext) {
        // True when the name ends in brackets holding zero or more digits, for example "int[]" or
        // "int[3]".
        return computeArrayElementType() != null;
    }

    @Override
    public boolean isObject(DebugContext debugContext) {
        return false;
    }

    public Type computeArrayElementType() {
        if (arrayChecked) {
            return elementType;
        } else {
            // Marked before parsing, so the non-array outcomes that return null are remembered
            // too.
            arrayChecked = true;
            int index = typeName.length() - 1;
            // Char code 93 is ']'. The parse works from the last character of the name.
            if (typeName.charAt(index) != 93) {
                return null;
            } else {
                // Steps left over digits inside the brackets. The loop stops at index 0 without
                // testing that character.
                while(--index > 0 && Character.isDigit(typeName.charAt(index)))
                {}
                // Char code 91 is '['. Trace for "int[4]": index 5 holds ']', the loop passes '4'
                // and stops at index 3 on '['.
                if (typeName.charAt(index) != 91) {
                    return null;

                } else {
                    --index;
                    // Skips one space before '[', so "int []" gives the element name "int".
                    // Without a space, as in "int[4]", index 2 holds 't' and the element name is
                    // "int".
                    if (index > 0 && typeName.charAt(index) == 32) {
                        --index;
                    }
                    // The element is itself a NamedType, so "int[][]" gives "int[]", whose own
                    // parse gives "int".
                    elementType = new NamedType(typeName.substring(0, index + 1));
                    return elementType;
                }
            }
        }
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, String fieldName)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        // getField returns null here, so the Field overload receives null.
        return getFieldValue(debugContext, getField(fieldName));
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, Field field)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return null;
    }

    @Override
    public boolean isFieldVisible(Field field, DebugContext debugContext) {
        return false;
    }

    @Override
    public void setFieldValue(DebugContext debugContext, String fieldName, Value value)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        // Resolves the name through getField, which returns null here, before delegating.
        setFieldValue(debugContext, getField(fieldName), value);
    }

    @Override
    public void setFieldValue(DebugContext debugContext, Field field, Value value)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
    }

    @Override
    public List<Field> getFields() {
        return Collections.emptyList();
    }

    @Override
    public List<Field> getFields(int flags) {
        return Collections.emptyList();
    }

    @Override
    public Field getField(String fieldName) {
        return null;
    }

    @Override
    public Constructor getConstructor(DebugContext debugContext, String[] paramTypes)
            throws NotReferenceTypeException, NoSuchConstructorException {
        return null;
    }

    @Override
    public Value createInstance(DebugContext debugContext, Constructor constructor, Value[] args)
            throws ViewerException {
        return null;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String methodName, String returnType, String[] paramTypes)
            throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        // findMethodMatch returns null here, so this call reaches the throw.
        Method matchingMethod = findMethodMatch(debugContext, methodName, returnType, paramTypes);

        if (matchingMethod == null)
        {
            // The message starts with stringTable[3], then the return type, a space and the method
            // name.
            StringBuilder message = new StringBuilder(stringTable[3] + returnType + " " + methodName + "");
            // A null parameter array adds no parameter text to the message.
            if (paramTypes != null)
            {
                for (int i = 0; i < paramTypes.length; i++)
                {
                    // Puts a separator before every parameter except the first, so three
                    // parameters get two separators.
                    if (i > 0)
                    {
                        message.append(stringTable[0]);
                    }
                    message.append(paramTypes[i]);
                }
            }
            // Two fixed fragments close the message after the parameter list.
            message.append(stringTable[4]);
            message.append(stringTable[8]);
            throw new JgrdiNoSuchMethodException(message.toString());
        }
        return null;
    }

    @Override
    public Value invokeMethod(DebugContext debugContext, Method method, Value[] args) throws ViewerException {
        return null;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String methodName) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        // findMethodByName returns null here, so the exception below is thrown, with the method
        // name between two fragments.
        Method foundMethod = findMethodByName(debugContext, methodName);
        if (foundMethod == null) {
            StringBuilder message = new StringBuilder(stringTable[6] + methodName + stringTable[5]);
            message.append(stringTable[1]);
            throw new JgrdiNoSuchMethodException(message.toString());
        } else {
            return null;
        }
    }

    @Override
    public List<Method> getMethods() {
        return Collections.emptyList();
    }

    @Override
    public List<Method> getMethods(int flags) {
        return Collections.emptyList();
    }

    @Override
    public String getName(DebugContext debugContext) {
        return typeName;
    }

    private static Method findConstructorMatch(DebugContext debugContext, String[] paramTypes)
            throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodByName(DebugContext debugContext, String methodName) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodMatch(DebugContext debugContext,String methodName,
                                          String returnType, String[] paramTypes) throws NotReferenceTypeException {
        return null;
    }

    @Override
    public String toString() {
        return typeName;
    }

    @Override
    public Object getNativeType() {
        // The native type handed out is the name string itself.
        return typeName;
    }

    @Override
    public Type getArrayElementType(DebugContext debugContext) throws NotArrayTypeException {
        // Reuses the memoized parse. A non-array name throws, with the name placed between two
        // fragments.
        Type elementType = computeArrayElementType();
        if (elementType == null) {
            throw new NotArrayTypeException(stringTable[2] + typeName + stringTable[7]);
        } else {
            return elementType;
        }
    }

    @Override
    public Value createArray(int length) throws NotArrayTypeException {
        return null;
    }

    @Override
    public List<Type> getSuperclassType(DebugContext debugContext) throws ValueIsNotAClassObjectException {
        return Collections.emptyList();
    }

    @Override
    public long getHash() {
        // Widens the name's String hash to long, then adds method and field contributions.
        long hashValue = typeName.hashCode();

        // emptyMethods returns an empty list, so this loop adds nothing.
        for(Method m : emptyMethods())
        {
            hashValue += m.getHash();
        }

        // Each field adds 127 on top of its own hash. getFields returns an empty list here, so the
        // result equals the widened name hash.
        for (Field field : getFields(11)) {
            hashValue += 127L + field.getHash();
        }

        return hashValue;
    }

    public static List<Method> emptyMethods() {
        return Collections.emptyList();
    }

    /**
     * Nine message fragments, assigned once by the static initializer and read by index.
     */
    private static final String[] stringTable;

    /**
     * Copies the chunk's chars. A one-char chunk first has its single char XORed with 0x2A; longer
     * chunks pass through unchanged.
     */
    private static char[] toCharArray(String string) {
        char[] s = string.toCharArray();

        if (s.length < 2) {
            s[0] = (char) (s[0] ^ 0x2A);
        }

        return s;
    }


    /**
     * XORs each char in place with the key mixed with one of seven constants, chosen by position
     * mod 7; for example, index 8 uses the case 1 constant. The result is interned, so equal texts
     * share one String instance.
     */
    private static String decryptString(int key, char[] s) {
        int len = s.length;

        for (int i = 0; len > i; i++) {
            switch (i % 7) {
                case 0:
                    s[i] = (char) (s[i] ^ (key ^ 0x4A));
                    break;
                case 1:
                    s[i] = (char) (s[i] ^ (key ^ 0x60));
                    break;
                case 2:
                    s[i] = (char) (s[i] ^ (key ^ 0x59));
                    break;
                case 3:
                    s[i] = (char) (s[i] ^ (key ^ 0x0D));
                    break;
                case 4:
                    s[i] = (char) (s[i] ^ (key ^ 0x13));
                    break;
                case 5:
                    s[i] = (char) (s[i] ^ (key ^ 0x55));
                    break;
                default:
                    s[i] = (char) (s[i] ^ (key ^ 0x2A));
            }
        }

        return new String(s).intern();
    }

    static {
        // The chunks across both inputs must fill exactly these nine slots, in order.
        String[] table = new String[9];
        int index = 0;
        String input = "";
        int length = "".length();
        // Length of the first chunk. Each later length is read from the char that follows the
        // previous chunk.
        int shift = 2;
        int pos = -1;
        int xorKey = 55;
        boolean lastPart = false;

        // Two packed inputs, each a run of length-prefixed chunks
        while (true) {
            // Steps past the length char. Starting from -1, the first chunk begins at 0.
            pos++;
            String substring = input.substring(pos, pos + shift);
            char[] chars = toCharArray(substring);
            table[index++] = decryptString(xorKey, chars);
            // pos now points at the next length char, or past the end of the input.
            pos += shift;
            if (pos < length) {
                shift = input.charAt(pos);
            } else if (lastPart) {
                stringTable = table;
                break;
            } else {
                // Switches to the second input, with its own first chunk length and key.
                input = "";
                length = "".length();
                shift = 23;
                pos = -1;
                xorKey = 75;
                lastPart = true;
            }
        }
    }
}
