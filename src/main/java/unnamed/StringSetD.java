/*
 * HashSet of strings that starts with one entry, which each new instance adds. The entry is built
 * once in the static initializer. The private toChars and decode helpers turn a stored char
 * sequence into that String.
 */
package unnamed;

import java.util.HashSet;

class StringSetD extends HashSet<String> {

    private final static String value;

    static {
        value = decode(44, toChars(("")));
    }

    StringSetD() {
        add(value);
    }


    /**
     * Only a one-char input gets its char XORed with 0x7d here. Longer input goes to decode
     * unchanged, in a fresh array.
     */
    private static char[] toChars(String val) {
        char[] data = val.toCharArray();
        if (val.toCharArray().length < 2) {
            data[0] ^= 0x7d;
        }
        return data;
    }


    /**
     * XORs each char in place with kOff ^ k, where k is picked by index mod 7. For example, index
     * 0 uses 76, so with kOff 44 the mask is 44 ^ 76 = 96. The result is interned, so the set
     * holds the canonical String instance.
     */
    private static String decode(int kOff, final char[] data) {
        int kLen = data.length;
        for (int i = 0; i < kLen; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 76;
                break;
            case 1:
                key = 105;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 80;
                break;
            case 4:
                key = 65;
                break;
            case 5:
                key = 75;
                break;
            default:
                key = 125;
                break;
            }
            data[i] = (char) (data[i] ^ (kOff ^ key));
        }
        return new String(data).intern();
    }
}
