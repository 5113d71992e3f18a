/*
 * HashSet of strings that starts with one entry, which each new instance adds. The entry is built
 * once in the static initializer. The private toChars and decode helpers turn a stored char
 * sequence into that String.
 */
package unnamed;

import java.util.HashSet;

class StringSetB extends HashSet<String> {

    private final static String value;

    static {
        value = decode(1, toChars(("")));
    }

    StringSetB() {
        add(value);
    }


    /**
     * Only a one-char input gets its char XORed with 0x4c here. Longer input goes to decode
     * unchanged, in a fresh array.
     */
    private static char[] toChars(String val) {
        char[] data = val.toCharArray();
        if (val.toCharArray().length < 2) {
            data[0] ^= 0x4c;
        }
        return data;
    }


    /**
     * XORs each char in place with kOff ^ k, where k is picked by index mod 7. For example, index
     * 0 uses 51, so with kOff 1 the mask is 1 ^ 51 = 50. The result is interned, so the set holds
     * the canonical String instance.
     */
    private static String decode(int kOff, final char[] data) {
        int kLen = data.length;
        for (int i = 0; i < kLen; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 108;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 86;
                break;
            case 4:
                key = 57;
                break;
            case 5:
                key = 17;
                break;
            default:
                key = 76;
                break;
            }
            data[i] = (char) (data[i] ^ (kOff ^ key));
        }
        return new String(data).intern();
    }
}
