/*
 * Mouse listener that highlights an ActionButton while the pointer is over it. Entering sets a
 * client property to the scheme's emphasized background color and repaints; exiting sets a client
 * property to null and repaints. The property keys are decoded once in a static block.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solsavo.Colors;

class HoverHighlightListener extends MouseAdapter {
    final ActionButton actionButton;
    private static final String[] hoverKeys;

    static {
        // Unpacks the key strings. The first part has a fixed length, and after each part the next
        // character gives the length of the following part, until the packed text is used up.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0017';
        int offset = -1;
        while (true) {
            offset++;
            // Each part is decoded with key 9 and stored in order.
            decoded[count++] = decode(9, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        hoverKeys = decoded;
    }

    HoverHighlightListener(ActionButton actionButton) {
        this.actionButton = actionButton;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        actionButton.putClientProperty(hoverKeys[1], ColorScheme.getInstance().getColor(Colors.EMPHASIZED_BG));
        actionButton.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        actionButton.putClientProperty(hoverKeys[0], null);
        actionButton.repaint();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x30;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        // Each character is XORed with the key combined with a mask that cycles over seven
        // positions; XOR with the same values reverses it.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
