/*
 * A debug-context filter whose run method accepts every context, so nothing is excluded. Its
 * toString returns a display name that is built once when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AcceptAllFilter implements DebugContextFilter {

    final DebugWindow window;

    // Stored masked and decoded when the class loads.
    private static final String DISPLAY_NAME = decode(118, toChars(""));

    AcceptAllFilter(DebugWindow window) {
        this.window = window;
    }

    @Override
    public boolean run(DebugContext context) {
        // The context is never inspected, so even a null context passes.
        return true;
    }

    @Override
    public String toString() {
        // Every instance returns the same interned constant, so all filters of this kind show the
        // same name.
        return DISPLAY_NAME;
    }

    /**
     * A one-character input gets an extra XOR with 0x10 before decode applies its own mask; longer
     * inputs pass through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    // Each character is XORed with the seed and a key that repeats every seven positions.
    private static String decode(int seed, char[] chars) {
        for (int index = 0; chars.length > index; ++index) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 96;
                    break;
                case 4:
                    key = 90;
                    break;
                case 5:
                    key = 77;
                    break;
                default:
                    key = 16;
                    break;
            }
            // The XOR works in place on the array that toChars built, so the caller's string is
            // left unchanged.
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }

        // Interning makes equal decoded results share one instance.
        return new String(chars).intern();
    }
}
