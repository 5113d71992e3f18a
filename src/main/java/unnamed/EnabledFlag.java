/*
 * A single shared ActivationCheck whose check always returns true. The one instance is created in
 * the static initializer and returned by getInstance. Static initializers run in textual order, so
 * that happens after the label field is set. The label comes from a literal passed through toChars
 * and then decode with key 63. It is computed once, interned, and returned from toString.
 */
package unnamed;

public class EnabledFlag implements ActivationCheck {
    static EnabledFlag instance;
    private static final String s = decode(63, toChars(""));

    static
    {
        instance = new EnabledFlag();
    }

    public static EnabledFlag getInstance() {
        return instance;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    public String toString() {
        return s;
    }

    // Single-character constants carry an extra mask on their only char.
    private static char[] toChars(String text) {
        // The array is a new copy, so decode's in-place changes don't affect the literal.
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    // Decodes a packed string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Masks cycle with period seven, so index 7 uses case 0 again.
            switch (i % 7) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 107;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 68;
                    break;
            }
            // With key 63 and index 1 the mask is 8, so the char is flipped by 63 ^ 8 = 55; XORing
            // twice returns the original.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
