/*
 * A button, sized by its AutosizedButton base, that holds a fixed integer index and shows that
 * index after a shared text prefix. The prefix is built once, when the class loads, by passing a
 * literal through two character transforms.
 */
package solsavo.viewer.text;

import javax.swing.Icon;

import unnamed.AutosizedButton;

@SuppressWarnings("serial")
class IndexedLabel extends AutosizedButton {
    /**
     * Fixed at construction, and the same number is appended to the shown text, so the field and
     * the text always agree.
     */
    final int index;

    IndexedLabel(Icon icon, int index) {
        super(null, icon, prefix + index);
        this.index = index;
    }

    private static final String prefix;
    static {
        String edft = "";
        // toXorChars9 first flips the single character with 0x55 when the array has fewer than two
        // characters. xorDecode7 then XORs every character with 76 ^ a mask chosen by position
        // modulo 7, and returns the interned string.
        String result = xorDecode7(76, toXorChars9(edft));
        prefix = result;
    }

    private static char[] toXorChars9(String edft) {
        char[] chars = edft.toCharArray();
        if (chars.length < 2) {
            int first = chars[0];
            first ^= 0x55;
            chars[0] = (char) first;
        }
        return chars;
    }

    private static String xorDecode7(int k, char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int mask = 0;
            switch (i % 7) {
            case 0:
                mask ^= 126;
                break;
            case 1:
                mask ^= 72;
                break;
            case 2:
                mask ^= 92;
                break;
            case 3:
                mask ^= 87;
                break;
            case 4:
                mask ^= 111;
                break;
            case 5:
                mask ^= 84;
                break;
            default:
                mask ^= 85;
                break;
            }
            chars[i] ^= k ^ mask;
        }
        String result = new String(chars).intern();
        return result;
    }
}
