/*
 * JDI Value that reports no type and no virtual machine. Its toString returns a fixed string
 * computed once when the class loads.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class NullValue implements Value {
    /**
     * Computed with key 50 after the one-char XOR with 122. Every toString call returns this same
     * interned instance.
     */
    private static final String text = decrypt(50, decodeChars(""));

    @Override
    public String toString() {
        return text;
    }

    @Override
    public Type type() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        return null;
    }

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 122);
        }

        return chars;
    }

    /**
     * XORs each char in place with key and a mask chosen by index % 7, so index 4 and index 11
     * both use 44, then interns the result.
     */
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while(length > index) {
            chars[index] = (char)(chars[index] ^ key ^ (index % 7 == 0 ? 100 : (index % 7 == 1 ? 118 : (index % 7 == 2 ? 97 : (index % 7 == 3 ? 118 : (index % 7 == 4 ? 44 : (index % 7 == 5 ? 75 : 122)))))));
            ++index;
        }

        return (new String(chars)).intern();
    }
}
