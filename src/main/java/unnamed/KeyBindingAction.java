/*
 * Registers a key stroke in an InputMap and a matching action in an ActionMap under one shared
 * key, built from a fixed prefix and the command name. When the stroke fires, the action forwards
 * a new ActionEvent carrying that command to the given listener. bind is the entry point; the
 * constructor only stores the command and the listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public class KeyBindingAction extends AbstractAction {
    private final String command;
    private final ActionListener listener;
    /**
     * Computed once at class load by the static decoding helpers below.
     */
    private static final String keyPrefix = decodeString(79, toKeyChars(""));

    public KeyBindingAction(String command, ActionListener listener) {
        this.command = command;
        this.listener = listener;
    }

    public static void bind(InputMap inputMap, int keyCode, int modifiers, ActionMap actionMap, String command, ActionListener listener) {
        // The same key goes into both maps and links the stroke to the action; binding the same
        // command again replaces the earlier action in the ActionMap.
        String key = keyPrefix + command;

        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
        inputMap.put(keyStroke, key);
        KeyBindingAction action = new KeyBindingAction(command, listener);
        actionMap.put(key, action);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // 1001 is ActionEvent.ACTION_PERFORMED; the original source is kept, but the command
        // string becomes this binding's command.
        ActionEvent event = new ActionEvent(e.getSource(), 1001, this.command);
        this.listener.actionPerformed(event);
    }

    private static char[] toKeyChars(String s) {
        // A one-character input has its only char flipped by a fixed XOR before decoding; longer
        // input is returned unchanged.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        // Each char is XORed with the seed combined with a mask chosen by its position modulo 7,
        // and the resulting string is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 15;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }

        return new String(chars).intern();
    }
}
