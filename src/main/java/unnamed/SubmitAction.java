/*
 * Action that sends one fixed command to the main window's command handler, passing false and the
 * currently active document content.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SubmitAction extends AbstractAction {
    final MainWindow window;
    /**
     * Computed once at class load by the decoding helpers below.
     */
    private static final String commandKey = decodeString(62, toKeyChars(""));

    SubmitAction(MainWindow parent) {
        this.window = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The active content is fetched on each call rather than stored when the action is built.
        this.window.commandHandler.handleCommand(commandKey, false, DocumentWindow.getActiveContent());
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        // A one-character input has its only char flipped by a fixed XOR before decoding; longer
        // input is returned unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        // Each char is XORed with the seed combined with a mask chosen by its position modulo 7,
        // and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 56;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }

        return new String(chars).intern();
    }
}
