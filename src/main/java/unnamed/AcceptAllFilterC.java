/*
 * A DebugContextFilter whose run accepts every context by returning true unconditionally. The
 * viewer reference is stored but not read here. Its toString label is built a single time during
 * class initialization, by passing a literal through toChars and then decode with key 46. That
 * interned result is reused on each call.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AcceptAllFilterC
        implements DebugContextFilter
{
    final DebugViewer viewer;
    private static final String s = decode(46, toChars(""));

    AcceptAllFilterC(DebugViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean run(DebugContext context) {
        return true;
    }

    @Override
    public String toString() {
        return s;
    }

    // Single-character constants carry an extra mask on their only char.
    private static char[] toChars(String text) {
        // The char array is new, so decode's in-place writes leave the source literal unchanged.
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    // Decodes a packed string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Positions wrap modulo seven, so index 7 uses case 0 again.
            switch (i % 7) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 112;
                    break;
            }
            // With key 46 and index 1 the mask is 121, so the char is flipped by 46 ^ 121 = 87;
            // doing it again restores the char.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
