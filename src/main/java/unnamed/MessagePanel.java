/*
 * Builds a panel row that holds a two-state icon button and a read-only text field showing a
 * message taken from the host. The static block fills the labels used for the field and the
 * button. Clicking the button switches the field between the host's default text and its selected
 * text.
 */
package unnamed;

import javax.swing.JTextField;

final class MessagePanel {

    final JTextField messageField;
    final GridBagPanel panel;
    final ToggleIconButton checkBox;

    final ActionHost host;

    /**
     * Four strings filled by the static block: entry 0 goes to the text field and entries 1 to 3
     * go to the toggle button.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\n';
        int index = -1;
        // Reads length-prefixed chunks, where the first chunk is 10 chars and the char right after
        // each chunk gives the next chunk's length. Chunks of the first string use key 13 and
        // chunks of the second use key 38, and all of them go into decoded in order.
        outer: while (true) {
            int key = 13;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        // This is reached only after the second string's last chunk, so labels is
                        // assigned once, after it is fully filled.
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunkLength = '\u001a';
                        index = -1;
                        break;
                }
                key = 38;
                index++;
                chunk = data.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    MessagePanel(ActionHost h) {
        host = h;

        final String[] s = labels;

        messageField = new ConfiguredTextField(s[0]);
        messageField.setEditable(false);

        checkBox = new ToggleIconButton(s[1], s[2],
                IconLoader.getIcon(IconKey.SHORT_MESSAGES),
                IconLoader.getIcon(IconKey.VERBOSE_MESSAGES),
                s[3],
                false);

        // Uses defaultText when the second icon is selected, and also falls back to it whenever
        // selectedText is null.
        checkBox.addActionListener(event ->
                messageField.setText(checkBox.isSecondIconSelected() || h.selectedText == null
                        ? h.defaultText
                        : h.selectedText));

        panel = new GridBagPanel(0.5);
        panel.add(checkBox, 512);
        panel.add(messageField, 1290);
        panel.clearConstraints();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A chunk of a single char gets an extra XOR with 0x1e before decrypt runs.
        if (chars.length < 2) {
            chars[0] ^= 0x1e;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 30;
                    break;
            }
            // Each char is XORed with key ^ mask, and the mask cycles by position mod 7; at i = 8
            // with key 13, the mask is 28 and the char flips by 13 ^ 28 = 17.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
