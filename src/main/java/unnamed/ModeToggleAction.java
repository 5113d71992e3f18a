/*
 * Action that sends a command to the DebugWindow, and the command's last character reflects the
 * window's current execution mode. isCancelled performs the send and returns true. The static
 * initializer builds two string constants once: the first is returned by toString and the second
 * is the command prefix.
 */
package unnamed;

class ModeToggleAction implements Action2 {
    final DebugWindow debugWindow;

    ModeToggleAction(DebugWindow debugWindow) {
        this.debugWindow = debugWindow;
    }

    @Override
    public boolean isCancelled() {
        boolean modeSource = false;
        // 'y' is appended only when the mode is INSTRUCTION; every other mode sends 'n'.
        if (debugWindow.executionMode == ExecutionMode.INSTRUCTION) {
            modeSource = true;
        }
        debugWindow.sendCommand(STRINGS[1] + (modeSource ? 'y' : 'n'));
        return true;
    }

    @Override
    public String toString() {
        return STRINGS[0];
    }

    private static final String[] STRINGS;
    // Decodes the packed string constants.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\r';
        int position = -1;
        // Splits packed into parts. The first part's length is given up front, and after each part
        // the next char of packed holds the following part's length, which position++ then steps
        // over. The loop stops once position reaches length.
        while (true) {
            position++;
            decoded[count++] = decode(55, toXorChars(packed.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }
        STRINGS = decoded;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 82;
                    break;
                default:
                    mask = 121;
                    break;
            }
            // The mask is chosen by index mod 7 and XORed with the key, so the same masks come
            // back every seven characters.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
