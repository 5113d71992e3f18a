/*
 * Toggle button whose tooltip is rebuilt from a three-entry static label table each time its
 * selection changes. labels[0] is a fixed prefix followed by labels[1] when selected or labels[2]
 * when not. The table is decoded once at class load from a packed string of length-prefixed
 * chunks, and every chunk uses key 43.
 */
package unnamed;

import java.awt.Component;

import solsavo.ResizableIcon;

class InvertedLabeledToggleButton extends IconToggleButton {

    final MainWindow mainWindow;

    InvertedLabeledToggleButton(MainWindow mainWindow, ResizableIcon normalIcon, ResizableIcon pressedIcon,
            String tooltip1, String tooltip2, Component sizeRef) {
        super(normalIcon, pressedIcon, tooltip1, tooltip2, sizeRef);
        this.mainWindow = mainWindow;
    }

    @Override
    public void setSelected(final boolean selected) {
        // The tooltip is set before super.setSelected, so it already matches the new state when
        // the button changes state and notifies.
        final String mode = (selected ? labels[1] : labels[2]);
        setToolTipText(labels[0] + mode);
        super.setSelected(selected);
    }

    private static final String[] labels;

    // Unpacks length-prefixed chunks of the packed string.
    static {
        String[] decoded = new String[3];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        int pos = -1;
        while (true) {
            pos++;
            // Same chunk walk as the other toggle buttons. The char after each chunk gives the
            // next chunk's length, and the loop stops once pos reaches the packed length.
            decoded[index++] = decrypt(43,toCharBuffer(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
    }

    private static char[] toCharBuffer(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0]^='s';
        }
        return cs;
    }

    // XORs each char with the key and a rotating seven-entry mask.
    private static String decrypt(int k, char[] re) {
        for (int ax = 0, ay = re.length; ax < ay; ax++) {
            // Each char is XORed with key 43 and a mask entry picked by its position mod 7.
            re[ax] ^= k ^ (ax % 7 == 0 ? 'E' : ax % 7 == 1 ? '>' : ax % 7 == 2 ? '>' : ax % 7 == 3 ? '\u0016' : ax % 7 == 4 ? 'S' : ax % 7 == 5 ? '\u001C' : 's');
        }
        return new String(re).intern();
    }
}
