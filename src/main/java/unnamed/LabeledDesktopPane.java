/*
 * A JDesktopPane implementing Titled whose title is one constant string. The string is decoded
 * once when the class loads, by XORing its chars with a key and one of seven position-chosen
 * values.
 */
package unnamed;

import javax.swing.JDesktopPane;

class LabeledDesktopPane extends JDesktopPane implements Titled {

    /**
     * It is interned, so every instance returns the same String object.
     */
    private static final String label = xorDecode(61, toXorChars(""));

    @Override
    public String getTitle() {
        return label;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0, j = chars.length; i < j; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 0x71;
            case 1 -> 0x0a;
            case 2 -> 0x20;
            case 3 -> 0x14;
            case 4 -> 0x10;
            case 5 -> 0x2f;
            default -> 0x7e;
            };
        }
        return new String(chars).intern();
    }

}
