/*
 * A JDesktopPane implementing Titled whose title is one constant caption. The caption is decoded
 * once when the class loads, by XORing its chars with a key and one of seven position-chosen
 * values.
 */
package unnamed;

import javax.swing.JDesktopPane;

class TitledDesktopPane extends JDesktopPane implements Titled {

    /**
     * It is interned, so every instance returns the same String object.
     */
    private static final String caption = xorDecode(69, toXorChars(""));

    @Override
    public String getTitle() {
        return caption;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0, j = chars.length; i < j; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 0x20;
            case 1 -> 0x34;
            case 2 -> 0x59;
            case 3 -> 0x44;
            case 4 -> 0x65;
            case 5 -> 0x01;
            default -> 0x5f;
            };
        }
        return new String(chars).intern();
    }

}
