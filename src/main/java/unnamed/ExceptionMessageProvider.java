/*
 * Only in evaluation mode does it return a value: the port string from HttpUtil.findFreePort. If
 * that call throws IOException, it writes the error text, framed by two decoded fragments, into
 * node.descriptor and returns null. Outside evaluation mode it always returns null, the reverse of
 * providers that return null when forEvalOnly is set. The two fragments are decoded once, in the
 * static block, from a string of length-prefixed parts.
 */
package unnamed;

import java.io.IOException;

class ExceptionMessageProvider extends ValueProvider {
    private static final String[] messages;
    static {
        // Splits the packed string into length-prefixed parts and decodes each one.
        String[] decoded = new String[2];
        String packed = "";
        char size = '\u001B'; // length of the first part
        int packedLength = "".length();

        int index = 0;
        int position = -1;
        // Each pass steps over one char (the -1 start, or a length prefix), decodes size chars,
        // then reads the char right after them as the next part's length; the loop stops once
        // position reaches the packed length.
        while (true) {
            position++;
            String decodedString = decodeString('V', decodeChars(packed.substring(position, position + size)));
            decoded[index++] = decodedString;
            if ((position += size) >= packedLength) {
                break;
            }
            size = packed.charAt(position);
        }
        messages = decoded;
    }

    ExceptionMessageProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        if (forEvalOnly) {
            try {
                return HttpUtil.findFreePort();
            } catch (IOException e) {
                String msg = ErrorMessages.messageOf(e);
                // messages[0] goes before the error text and messages[1] after it.
                node.descriptor = messages[0] + msg + messages[1];
                return null;
            }
        }
        return null;
    }

    private static char[] decodeChars(String input) {
        // Converts the string to chars, flipping the first one when the string is shorter than two chars.
        char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= '\'';
        }
        return charArray;
    }

    private static String decodeString(int seed, char[] charArray) {
        // This method decodes a character array using XOR operation based on the character position and seed.
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 7) {
                case 0:
                    charArray[i] ^= seed ^ 0x73;
                    break;
                case 1:
                    charArray[i] ^= seed ^ 0x68;
                    break;
                case 2:
                    charArray[i] ^= seed ^ 0x29;
                    break;
                case 3:
                    charArray[i] ^= seed ^ 0x5B;
                    break;
                case 4:
                    charArray[i] ^= seed ^ 0x8;
                    break;
                case 5:
                    charArray[i] ^= seed ^ 0x49;
                    break;
                default:
                    charArray[i] ^= seed ^ 0x27;
                    break;
            }
        }
        return new String(charArray).intern();
    }
}
