/*
 * Swing command action for a checkbox-style menu entry. When fired, it reads a boolean state and
 * an optional ActionKey from its own action values. It passes both, with the event's command
 * string, to MenuBuilder.onAction. The two value keys it reads are built once in the static
 * initializer by the private toChars and decode helpers, so every instance shares one keys array.
 */
package unnamed;

import java.awt.event.ActionEvent;

class CheckboxCommandAction extends AbstractCommandAction {
    final MenuBuilder menuBuilder;
    private static final String[] keys;
    static {
        String[] strings = new String[2];
        int i = 0;
        String values = "";
        int n = "".length();
        char c = '\u0011';
        int k = -1;
        while (true) {
            k++;
            // Each entry is a run of c chars starting at k. The char right after a run gives the
            // next run's length, and the loop ends once k reaches n.
            strings[i++] = decode(114, toChars(values.substring(k, k + c)));
            if ((k += c) >= n) {
                break;
            }
            c = values.charAt(k);
        }

        keys = strings;
    }

    CheckboxCommandAction(MenuBuilder menuBuilder, String name, IconKey defaultIconKey,
                          IconKey altIconKey, String label, String defaultLabel,
                          String tip, boolean initialState, boolean initalState2) {
        super(name, defaultIconKey, altIconKey, label, defaultLabel, tip, initialState, initalState2);
        this.menuBuilder = menuBuilder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // keys[1] names the stored state and keys[0] the ActionKey. If no value is stored under
        // keys[1], unboxing the null throws NullPointerException.
        boolean state = (boolean) getValue(keys[1]);
        ActionKey actionKey = (ActionKey) getValue(keys[0]);
        // A missing ActionKey is passed on as a null key, not treated as an error.
        String key = actionKey == null ? null : actionKey.getKey();
        menuBuilder.onAction(e.getActionCommand(), state, key);
    }


    /**
     * Only a one-char run gets its char XORed with 0x4f here. Longer runs go to decode unchanged,
     * in a fresh array.
     */
    private static char[] toChars(String val) {
        char[] data = val.toCharArray();
        if (val.toCharArray().length < 2) {
            data[0] ^= 0x4f;
        }
        return data;
    }


    /**
     * XORs each char in place with kOff ^ k, where k is picked by index mod 7. For example, index
     * 8 uses the case-1 value 25, so with kOff 114 the mask is 114 ^ 25 = 107. The result is
     * interned, so equal keys share one String.
     */
    private static String decode(int kOff, final char[] data) {
        int kLen = data.length;
        for (int i = 0; i < kLen; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 40;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 127;
                break;
            case 3:
                key = 5;
                break;
            case 4:
                key = 68;
                break;
            case 5:
                key = 80;
                break;
            default:
                key = 79;
                break;
            }
            data[i] = (char) (data[i] ^ (kOff ^ key));
        }
        return new String(data).intern();
    }
}
