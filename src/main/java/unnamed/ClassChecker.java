/*
 * Runs a Compiler in the CSD dialect over a char buffer and reports the outcome as a string. Null
 * means parsing and emission into a new BytecodeEmitter raised no ParseException; otherwise the
 * string is ErrorMessages' text for the exception or an entry of the static table. validate emits
 * whatever parse() returns. check uses parseGroup and refuses a null group or a group holding only
 * a BlockNode before it emits anything.
 */
package unnamed;

import java.util.List;

public class ClassChecker {
    /**
     * Filled once by the static initializer. check returns index 1 when no group is parsed and
     * index 0 when the group's single entry is a BlockNode.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 28;
        int offset = -1;

        // Each pass moves past the length char, unscrambles the next chunkLength chars with key 38
        // and stores the result. It then reads the following chunk's length from the char just
        // past that chunk, and stops once offset reaches packedLength.
        while (true) {
            ++offset;
            String value = decrypt(38, decodeChars(packed.substring(offset, offset + chunkLength)));
            decoded[count++] = value;
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }

            chunkLength = packed.charAt(offset);
        }

        strings = decoded;
    }

    public static String validate(CharsetDefaults defaultCharset, char[] source, int baseOffset, String xmlPath) {
        Compiler engine = new Compiler(defaultCharset, source, baseOffset, xmlPath, Dialect.CSD);
        try {
            // The emitter's result is dropped. A ParseException thrown by parse or emit becomes
            // the returned message.
            engine.parse().emit(new BytecodeEmitter());
            return null;
        } catch (ParseException e) {
            return ErrorMessages.messageOf(e);
        }
    }

    public static String check(CharsetDefaults defaultCharset, char[] source, int baseOffset, String xmlPath) {
        Compiler engine = new Compiler(defaultCharset, source, baseOffset, xmlPath, Dialect.CSD);
        try {
            Group group = engine.parseGroup();
            if (group == null) {
                return strings[1];
            }

            List<?> entries = group.getEntries();
            if (entries.size() == 1) {
                Object entry = entries.get(0);
                if (entry instanceof BlockNode) {
                    return strings[0];
                }
            }

            group.emit(new BytecodeEmitter());
            return null;
        } catch (ParseException e) {
            return ErrorMessages.messageOf(e);
        }
    }

    /**
     * Only a one-char chunk gets this extra XOR with 40 before decrypt; longer chunks come back
     * unchanged.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 40);
        }

        return chars;
    }

    /**
     * Works in place: each char is XORed with key and a mask picked by index % 7, so index 0 and
     * index 7 both use 113. The result is interned.
     */
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while(length > index) {
            chars[index] = (char)(chars[index] ^ key ^ (index % 7 == 0 ? 113 : (index % 7 == 1 ? 86 : (index % 7 == 2 ? 117 : (index % 7 == 3 ? 97 : (index % 7 == 4 ? 65 : (index % 7 == 5 ? 9 : 40)))))));
            ++index;
        }

        return (new String(chars)).intern();
    }
}
