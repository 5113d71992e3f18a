/*
 * Toggle button whose action command and tooltip are chosen from a four-entry static label table
 * by its current selection state. The table is built once when the class loads: the static block
 * cuts length-prefixed chunks out of packed strings, and each chunk passes through toCharBuffer
 * and then decrypt. The constructor only forwards its arguments to IconToggleButton.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

class ActionToggleButton extends IconToggleButton {

    ActionToggleButton(
            ResizableIcon normalIcon, ResizableIcon pressedIcon, String tooltip1, String tooltip2, Component sizeRef) {
        super(normalIcon, pressedIcon, tooltip1, tooltip2, sizeRef);
    }

    @Override
    public String getActionCommand() {
        // Unselected gives labels[1] and selected gives labels[3], so the command and the tooltip
        // use different entries for the same state.
        return (!isSelected() ? labels[1] : labels[3]);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // Tooltip pairing is the reverse in index order: selected gives labels[2], unselected
        // gives labels[0].
        return (isSelected() ? labels[2] : labels[0]);
    }

    /**
     * Filled once by the static initializer: the first loop writes the leading entries with key
     * 13, then the second loop continues at the same index with key 70.
     */
    private static final String[] labels;

    // Unpacks length-prefixed chunks of two packed strings, each with its own key.
    static {
        String[] decoded = new String[4];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = ')';
        int pos = -1;
        while (true) {
            // pos starts at -1 so this pre-increment skips the length char. For a chunk length of
            // 3 starting at pos -1, the chunk is substring(0, 3), pos becomes 3, and if more data
            // remains charAt(3) is the next length, read from index 4.
            pos++;
            decoded[index++] = decrypt(13,toCharBuffer(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '+';
        pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decrypt(70,toCharBuffer(packed.substring(pos, pos + chunkLength)));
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
            cs[0]^='7';
        }
        return cs;
    }

    // XORs each char with the key and a rotating seven-entry mask.
    private static String decrypt(int k, char[] re) {
        for (int ax = 0, ay = re.length; ax < ay; ax++) {
            re[ax] ^= k ^ (ax % 7 == 0 ? 'Y' : ax % 7 == 1 ? '@' : ax % 7 == 2 ? 'V' : ax % 7 == 3 ? '\u001C' : ax % 7 == 4 ? '6' : ax % 7 == 5 ? 's' : '7');
        }
        // Interning returns the pooled instance, so equal labels share one String object.
        return new String(re).intern();
    }
}
