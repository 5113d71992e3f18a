/*
 * Helpers for calling methods in a debugged JVM through JDI. toNativeValues unwraps viewer-side
 * values into JDI values, and buildMethodSignature assembles JVM descriptor text from type names.
 * resolveMethod finds one method in the target VM by a class name, method name and signature taken
 * from a table built at class load, and caches it in a static field until reset is called.
 * invokeMethod passes the actual call to the DebugSessionContext behind the given DebugContext.
 * Both resolveMethod and invokeMethod require the context to be a DebugSessionContext.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public final class JdiValues {
    /**
     * Shared by all callers, set lazily by resolveMethod and cleared only by reset; a JDI Method
     * belongs to one VM, so reset must run before resolving against another one.
     */
    private static Method cachedMethod;

    /**
     * Used by resolveMethod: index 0 holds a class name, index 2 a method name and index 1 a
     * signature.
     */
    private static final String[] lookupNames;
    static  {
        // Unpacks the names from one string of chunks: the first chunk is 16 chars wide, and after
        // each chunk the next char gives the width of the following one; each chunk is decoded
        // with seed 109.
        String[] arr = new String[3];
        var encoded = "";
        var len = encoded.length();
        char width = 16;
        int offset = -1, idx = 0;
        for (;;) {
            // Starting at -1 and stepping here moves past the width char that comes before every
            // chunk except the first.
            offset++;
            String chunk = encoded.substring(offset, offset + width);
            arr[idx++] = xorTransform(109, toXorChars(chunk));
            if ((offset += width) >= len) {
                break;
            }
            width = encoded.charAt(offset);
        }
        lookupNames = arr;
    }

    private JdiValues() {}

    /**
     * Returns an empty, mutable list for null args; otherwise each element's native value is cast
     * to a JDI value, so every element must wrap one.
     */
    public static List<com.sun.jdi.Value> toNativeValues(Value[] args) {
        List<com.sun.jdi.Value> out = new ArrayList<>();

        if (args != null) {
            for (Value value : args) {
                out.add((com.sun.jdi.Value) value.getNativeValue());
            }
        }
        return out;
    }


    /**
     * Appends a descriptor for each parameter type name in order, then ')' and the return type's
     * descriptor; a null retType leaves nothing after ')'.
     */
    public static String buildMethodSignature(String retType, String[] paramTypes) {
        StringBuilder sb = new StringBuilder("");

        if (paramTypes != null) {
            String[] arr = paramTypes;
            int i = 0, len = arr.length;
            while (i < len) {
                appendTypeDescriptor(sb, arr[i]);
                i++;
            }
        }
        sb.append(')');
        if (retType != null) {
            appendTypeDescriptor(sb, retType);
        }
        return sb.toString();
    }


    /**
     * Resolves the method only once: it takes the VM from the session thread, then the first
     * loaded class with the table name and its first method matching that name and signature. An
     * empty list from either lookup throws IndexOutOfBoundsException. The method is not
     * synchronized, so concurrent first calls may each do the lookup.
     */
    public static Method resolveMethod(DebugContext ctx) {
        if (cachedMethod == null) {
            DebugSessionContext dsc = (DebugSessionContext)ctx;
            VirtualMachine vm = dsc.getThread().virtualMachine();
            VirtualMachine s = vm;
            String[] t = lookupNames;
            cachedMethod = s.classesByName(t[0]).get(0).methodsByName(t[2], t[1]).get(0);
        }
        return cachedMethod;
    }


    /**
     * Passes false as the fifth argument to DebugSessionContext.invoke; any ViewerException from
     * it propagates to the caller.
     */
    public static com.sun.jdi.Value invokeMethod(ClassType cls, ObjectReference receiver, Method method, List<? extends com.sun.jdi.Value> args, DebugContext ctx) throws ViewerException {
        DebugSessionContext dsc = (DebugSessionContext)ctx;
        return dsc.invoke(cls, receiver, method, args, false);
    }


    public static void reset() {
        cachedMethod = null;
    }


    /**
     * Splits the name at its first '[' and counts dimensions as half the remaining chars:
     * "int[][]" gives base "int" and (7 - 3) / 2 = 2. A dotted base becomes L-form, so
     * "java.lang.String" gives "Ljava/lang/String;". An undotted base is looked up as a primitive
     * keyword, and if that returns null the whole input, brackets included, is wrapped as L...;.
     */
    private static void appendTypeDescriptor(StringBuilder sb, String input) {
        int bracketIdx = input.indexOf('[');
        String baseName = (bracketIdx >= 0) ? input.substring(0, bracketIdx) : input;
        int dims = 0;

        if (bracketIdx >= 0) {
            dims = (input.length() - bracketIdx) / 2;
        }
        sb.append("".repeat(dims));
        if (baseName.indexOf('.') >= 0) {
            sb.append('L').append(baseName.replace('.', '/')).append(';');
        } else {
            String primitiveDesc = SignatureParser.lookupKeyword(baseName);
            if (primitiveDesc != null) {
                sb.append(primitiveDesc);
            } else {
                sb.append('L').append(input).append(';');
            }
        }
    }

    /**
     * A one-char input is XORed with 0xc before the main decoding.
     */
    private static char[] toXorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length < 2) {
            buffer[0] ^= 0xc;
        }
        return buffer;
    }


    /**
     * XORs each char in place with the seed and with a key that cycles through seven fixed values
     * by position, then interns the result.
     */
    private static String xorTransform(int seed, char[] chars) {
        int i = 0, len = chars.length;
        while (i < len) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 86;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char)(chars[i] ^ seed ^ key);
            i++;
        }
        return (new String(chars)).intern();
    }
}
