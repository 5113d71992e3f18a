/*
 * Deferred task that, when run, applies a stored repeat delay to a DebugWindow and returns true.
 * The DebugContext passed to run is not used. The delay is fixed at construction, and toString
 * returns a name constant built when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class RepeatDelayAction implements DebugContextFilter {
    final DebugWindow debugWindow;
    final int repeatDelay;
    private static final String NAME = decode(123, toXorChars(""));

    RepeatDelayAction(DebugWindow debugWindow, int repeatDelay) {
        this.debugWindow = debugWindow;
        this.repeatDelay = repeatDelay;
    }

    @Override
    public boolean run(DebugContext debugContext) {
        // The stored value is passed on unchanged; no range checking happens here.
        debugWindow.setRepeatDelay(repeatDelay);
        return true;
    }

    @Override
    public String toString() {
        return NAME;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x19;
        }
        return chars;
    }

    // Decodes a string constant.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 25;
                    break;
            }
            // Each char is XORed with key XOR a mask chosen by index mod 7, so the masks repeat
            // with a period of seven.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
