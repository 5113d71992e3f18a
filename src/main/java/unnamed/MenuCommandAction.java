/*
 * Command action for menu entries that routes each firing by its action command string. One
 * special command, matched against keys[2], reopens a file from the ClipboardEntry stored in the
 * action's values. Every other command goes to MenuBuilder.onAction with a false state and the
 * stored ActionKey's key, or null. The three value keys are built once by the private toChars and
 * decode helpers and are shared by all instances.
 */
package unnamed;

import java.awt.event.ActionEvent;

class MenuCommandAction extends AbstractCommandAction {
    final MenuBuilder menuBuilder;
    private static final String[] keys;
    static {
        String[] strings = new String[3];
        int i = 0;
        String values = "";
        int n = "".length();
        char c = '\u0011';
        int k = -1;
        while (true) {
            k++;
            // Each entry is a run of c chars starting at k. The char right after a run gives the
            // next run's length, and the loop ends once k reaches n.
            strings[i++] = decode(127, toChars(values.substring(k, k + c)));
            if ((k += c) >= n) {
                break;
            }
            c = values.charAt(k);
        }

        keys = strings;
    }

    MenuCommandAction(MenuBuilder menuBuilder, String name, IconKey key, int accel,
                      int keyCode, String text, String altLabel) {
        super(name, key, accel, keyCode, text, altLabel);
        this.menuBuilder = menuBuilder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String label = e.getActionCommand();
        // equals is called on the command string, so the event must carry a non-null action
        // command.
        if(label .equals(keys[2])) {
            // This branch expects a ClipboardEntry stored under keys[1]. Its project file, content
            // pane, subtitle, video file and index go to the static openFile, so no MenuBuilder
            // instance is involved.
            ClipboardEntry ce=(ClipboardEntry) getValue(keys[1]);
            MenuBuilder.openFile(ce.getProjectFile(), ce.getContentPane2(), ce.getCurrentSubtitle(), ce.getVideoFile(), ce.getCurrentIndex());
        } else {
            ActionKey actionKey = (ActionKey) getValue(keys[0]);
            // With Shift held, the command is swapped for StringUtil.resolveAlias of it before
            // dispatch.
            if((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
                label = StringUtil.resolveAlias(label);
            }
            String id = actionKey == null ? null : actionKey.getKey();
            // Menu commands always go out with state false, unlike the checkbox action, which
            // passes its stored state.
            menuBuilder.onAction(label, false, id);
        }
    }


    /**
     * Only a one-char run gets its char XORed with 0x5f here. Longer runs go to decode unchanged,
     * in a fresh array.
     */
    private static char[] toChars(String val) {
        char[] data = val.toCharArray();
        if (val.toCharArray().length < 2) {
            data[0] ^= 0x5f;
        }
        return data;
    }


    /**
     * XORs each char in place with kOff ^ k, where k is picked by index mod 7. For example, index
     * 0 uses 7, so with kOff 127 the mask is 127 ^ 7 = 120. The result is interned.
     */
    private static String decode(int kOff, final char[] data) {
        int kLen = data.length;
        for (int i = 0; i < kLen; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 7;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 125;
                break;
            case 3:
                key = 37;
                break;
            case 4:
                key = 38;
                break;
            case 5:
                key = 46;
                break;
            default:
                key = 95;
                break;
            }
            data[i] = (char) (data[i] ^ (kOff ^ key));
        }
        return new String(data).intern();
    }
}
