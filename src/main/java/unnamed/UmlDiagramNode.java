/*
 * Record holding a ContentMatcher. Its toString ignores the matcher and returns one static text
 * built at class load.
 */
package unnamed;

public record UmlDiagramNode(ContentMatcher matcher) {
    private static final String displayText = decode(98, toXorChars(""));

    @Override
    public String toString() {
        return displayText;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // For input shorter than two characters, XORs the first character with a fixed constant.
        if (chars.length < 2) {
            chars[0] ^= 0x1f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 8;
                    break;
                default:
                    mask = 31;
                    break;
            }
            // Each character is XORed with key ^ mask, where the mask is picked by index mod 7.
            // The result is interned.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
