/*
 * Stands in as a debugger Type whose identity is a numeric id and a name, answering most
 * reflective queries with empty lists, null or false. Equality, hashing and getNativeType use the
 * id, while getName, toString and getHash start from the name. Instance checks and related-name
 * lookups go through the DebugContext, which must be a DebugSession. The messages table is filled
 * once in the static initializer before any instance exists; both getMethod overloads and
 * getArrayElementType build their exception text from it when their lookup yields nothing.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

public class PlaceholderType implements Type
{
    private final Long typeId;
    private final String typeName;
    /**
     * Built lazily by getKnownNames and then reused for every later call, whatever context is
     * passed.
     */
    private Set<String> knownNames;
    /**
     * True only for objects made by the name-only constructor; it makes getKnownNames skip the
     * session lookup.
     */
    private boolean placeholder;
    /**
     * Nine-slot message table; getMethod and getArrayElementType index into it by position, so the
     * slot order must match those uses.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[9];
        // The first unpack returns the next free slot, so the second batch is written right after
        // the first rather than over it.
        int count = unpack(decoded, 0, "", 6, 19);
        unpack(decoded, count, "", 23, 71);
        messages = decoded;
    }

    public PlaceholderType(Long typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    /**
     * Every object made this way gets id 0, so all of them compare equal and share one hash code.
     */
    public PlaceholderType(String typeName) {
        this.typeId = 0L;
        this.typeName = typeName;
        this.placeholder = true;
    }

    /**
     * The context is cast to DebugSession, so passing any other DebugContext implementation raises
     * ClassCastException.
     */
    public static boolean matchesInstance(DebugContext context, Long id, String name) {
        DebugSession session = (DebugSession) context;
        return session.isTypeInstanceOf(id, name);
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    @Override
    public Value createArray(int length) throws NotArrayTypeException {
        return null;
    }

    @Override
    public Value createInstance(DebugContext context, Constructor constructor, Value[] args) throws ViewerException {
        return null;
    }

    @Override
    public boolean equals(Object object) {
        // Only the id is compared, so two objects with the same id and different names are equal;
        // this keeps equals consistent with hashCode.
        if (object instanceof PlaceholderType) {
            PlaceholderType other = (PlaceholderType) object;
            return typeId.equals(other.typeId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return typeId.hashCode();
    }

    public static List<Method> getMethodList() {
        return Collections.emptyList();
    }

    @Override
    public Type getArrayElementType(DebugContext context) throws NotArrayTypeException {
        // getComponentType returns null here, so this always throws NotArrayTypeException and
        // isArray always reports false.
        Type componentType = getComponentType();
        if (componentType == null) {
            throw new NotArrayTypeException(messages[0] + typeName + messages[7]);
        }
        return componentType;
    }

    public Type getComponentType() {
        return null;
    }

    @Override
    public Constructor getConstructor(DebugContext context, String[] signature) throws NotReferenceTypeException, NoSuchConstructorException {
        return null;
    }

    @Override
    public Field getField(String name) {
        return null;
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
    public Value getFieldValue(DebugContext context, Field resolved) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return null;
    }

    @Override
    public Value getFieldValue(DebugContext context, String req) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        // Resolves the name through getField, then delegates to the Field overload; both return
        // null here.
        return getFieldValue(context, getField(req));
    }

    @Override
    public long getHash() {
        // Worked example: with no methods and no fields, as the list methods here return, the hash
        // is just typeName.hashCode(); each field would add 127 plus its own hash, so two fields
        // would add 254 besides their hashes.
        long total = typeName.hashCode();
        for (Method method : getMethodList()) {
            total += method.getHash();
        }
        int offset = 127;
        // The flag value 11 is passed on to getFields, which ignores it here.
        for (Field field : getFields(11)) {
            total += offset + field.getHash();
        }
        return total;
    }

    @Override
    public Method getMethod(DebugContext context, String name, String retType, String[] args) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        // The lookup helper returns null, so the branch below runs and the method throws.
        Method match = findMethodByNameAndSig(context, name, retType, args);
        if (match == null) {
            // The message holds the return type, the name, and the argument types joined by one
            // separator entry; a null args array leaves the argument part empty.
            StringBuilder message = new StringBuilder(messages[5] + retType + " " + name + "");
            if (args != null) {
                for (int i = 0; i < args.length; ++i) {
                    if (i > 0) {
                        message.append(messages[6]);
                    }
                    message.append(args[i]);
                }
            }
            // Two fixed entries close the message.
            message.append(messages[1]).append(messages[3]);
            throw new JgrdiNoSuchMethodException(message.toString());
        }
        return null;
    }

    @Override
    public Method getMethod(DebugContext context, String name) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        // As in the overload above, the helper yields null, so an exception carrying the method
        // name is thrown.
        Method match = findMethodByName(context, name);
        if (match == null) {
            StringBuilder msg = new StringBuilder(messages[2] + name + messages[8]);
            msg.append(messages[4]);
            throw new JgrdiNoSuchMethodException(msg.toString());
        }
        return null;
    }

    @Override
    public List<Method> getMethods() {
        return Collections.emptyList();
    }

    @Override
    public List<Method> getMethods(int visibility) {
        return Collections.emptyList();
    }

    @Override
    public String getName(DebugContext context) {
        return typeName;
    }

    @Override
    public Object getNativeType() {
        return this.typeId;
    }

    @Override
    public List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException {
        return Collections.emptyList();
    }

    @Override
    public Value invokeMethod(DebugContext context, Method method, Value[] args) throws ViewerException {
        return null;
    }

    @Override
    public boolean isArray(DebugContext context) {
        return getComponentType() != null;
    }

    @Override
    public boolean isClassObject(DebugContext context) {
        return false;
    }

    @Override
    public boolean isFieldVisible(Field field, DebugContext context) {
        return false;
    }

    @Override
    public boolean isInstanceOf(DebugContext context, String name) {
        // Delegates with this object's id, so a name-only placeholder is checked as id 0.
        return matchesInstance(context, typeId, name);
    }

    @Override
    public boolean isInterface(DebugContext context) {
        return false;
    }

    @Override
    public boolean isEnum(DebugContext context) {
        return false;
    }

    @Override
    public boolean isObject(DebugContext context) {
        return true;
    }

    @Override
    public void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {

    }

    @Override
    public void setFieldValue(DebugContext context, String field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        // Resolves the field by name and forwards to the Field overload, whose body is empty, so
        // the value is not stored anywhere.
        setFieldValue(context, getField(field), value);
    }

    @Override
    public void validate(DebugContext context) {

    }

    private static Method findMethodByParams(DebugContext context, String[] args) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodByNameAndSig(DebugContext context, String name, String retType, String[] args) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodByName(DebugContext context, String name) throws NotReferenceTypeException {
        return null;
    }

    @Override
    public String toString() {
        return typeName;
    }

    public Set<String> getKnownNames(DebugContext context) {
        // Returns the cached set once built; the cache is never cleared, so related types the
        // session reports later are not seen.
        if (knownNames != null) {
            return knownNames;
        }

        Set<String> names = new HashSet<>();
        if (!isPlaceholder()) {
            // Only non-placeholder types query the session, and the cast requires a DebugSession.
            DebugSession session = (DebugSession) context;
            for (PlaceholderType type : session.getRelatedTypes(this)) {
                names.add(type.typeName);
            }
        }

        // One constant entry is always added, so the set is never empty, even for placeholders or
        // when the session has no related types.
        names.add("");
        // Wrapped read-only so callers sharing the cached set cannot change it.
        knownNames = Collections.unmodifiableSet(names);
        return knownNames;
    }

    @Override
    public boolean hasFixedFields() {
        return false;
    }

    /**
     * Decodes the length-prefixed entries of a packed string into the target array,
     * starting at the given position, and returns the next free position.
     */
    private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
        // Worked example: with firstLength 2 and a packed string holding two chars, then a char
        // whose code is 3, then three chars, it decodes two entries and returns count + 2.
        int length = firstLength;
        int start = 0;
        while (true) {
            target[count++] = decode(key, toChars(packed.substring(start, start + length)));
            start += length;
            // Stops once the read position reaches the end; the target array must have room for
            // every entry or ArrayIndexOutOfBoundsException is raised.
            if (start >= packed.length()) {
                return count;
            }
            // The char right after an entry gives the next entry's length as its numeric code, and
            // is skipped before that entry is read.
            length = packed.charAt(start);
            start++;
        }
    }

    /**
     * Prepares an embedded string for decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Strings of length one get an extra XOR with a fixed constant before the shared decode
        // step.
        if (chars.length < 2) {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    /**
     * Reverses the character scrambling of an embedded string.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The masks repeat every seven positions, so index 7 uses the same mask as index 0.
            switch (i % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 99;
                    break;
            }
            // Each char is XORed with key XOR mask; applying the same operation twice gives back
            // the input.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
