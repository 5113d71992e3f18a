/*
 * An Action2 whose isCancelled query also acts: each call invokes onConfirm on the stored viewer
 * and then reports true. Its toString label is produced once at class initialization, by passing a
 * literal through toChars and then decode with key 62. The interned result is reused on every
 * call.
 */
package unnamed;

class ExitCondition
        implements Action2
{
    final DebugViewer viewer;
    private static final String ambivalent = decode(62, toChars(""));

    ExitCondition(DebugViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean isCancelled() {
        // This side effect runs on every query, so a caller that checks isCancelled repeatedly
        // triggers onConfirm each time.
        this.viewer.onConfirm();
        return true;
    }

    @Override
    public String toString() {
        return ambivalent;
    }

    // Single-character constants carry an extra mask on their only char.
    private static char[] toChars(String text) {
        // toCharArray returns a new array for decode to rewrite.
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    // Decodes a packed string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 84;
                    break;
            }
            // With key 62 and index 1 the mask is 95, so the char is flipped by 62 ^ 95 = 97;
            // repeating the XOR restores it.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
