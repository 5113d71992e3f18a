/*
 * Builds an add-file dialog on top of CharsetFileChooser, with a two-button choice row, the
 * message bar and no charset, binary/text or language rows. It then appends one checkbox,
 * unchecked at first, to the panel it inherits. After the dialog closes, callers read the result
 * through isChoiceSelected and isConfirmed. The labels come from the strings2 table, which the
 * static block fills when the class loads, so they are ready before the constructor runs.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBox;

public class AddFileChooser extends CharsetFileChooser {
    private final JCheckBox confirmBox;

    public AddFileChooser(Component parent) {
        // The ChoiceOption set is empty, but language file filters are still installed, because
        // only NO_LANGUAGE_FILTERS turns them off in the parent constructor.
        super(DialogType.ADD, parent, List.of(strings2[1],
            strings2[3]), strings2[2], strings2[4], EnumSet.noneOf(ChoiceOption.class), EnumSet.of(ChooserOption.SHOW_MESSAGE_BAR), null);

        GridBagPanel panel = getPanel();

        confirmBox = new JCheckBox(strings2[0], false);
        panel.add(confirmBox, 33305);
    }

    public boolean isChoiceSelected() {
        // True when the selected radio button's action command equals strings2[2], the same text
        // passed to the parent as the initially selected choice.
        return getSelectedChoice().equals(strings2[2]);
    }

    public boolean isConfirmed() {
        return confirmBox.isSelected();
    }

    /**
     * Five labels, read by index in the constructor and in isChoiceSelected, and filled once by
     * the static block below.
     */
    private static final String[] strings2 = new String[5];

    static {
        StringBuilder builder = new StringBuilder("");
        int index = 0;
        int length = builder.length();
        int chunkSize = 15;
        int offset = -1;
        int key = 54;
        boolean secondPart = false;

        // Every chunk after the first is preceded by its length; the second part has its own key.
        while (true) {
            // The offset moves past the length char before each read, which is why it starts at -1
            // for the very first chunk.
            offset++;
            String chunk = builder.substring(offset, offset + chunkSize);
            char[] toDecode = toXorChars7(chunk);
            String resolved = decodeChars3(key, toDecode);
            strings2[index++] = resolved;

            offset += chunkSize;
            if (offset < length) {
                chunkSize = builder.charAt(offset);
                continue;
            }
            // secondPart makes the reset below run at most once, so the loop ends the second time
            // a builder runs out.
            if (secondPart) {
                break;
            }
            secondPart = true;
            builder = new StringBuilder("");
            length = builder.length();
            chunkSize = 8;
            offset = -1;
            key = 21;
        }
    }

    private static char[] toXorChars7(String text) {
        char[] chars = text.toCharArray();

        if (chars.length < 2) { // Edge case with a single char
            // Only a one-char chunk is changed here; longer chunks pass through untouched.
            chars[0] = (char)(chars[0] ^ 0x19);
        }
        return chars;
    }

    /**
     * Each char is XORed with index combined with a key that repeats every seven positions; for
     * example, position 8 uses 8 % 7 = 1, so 0x0B. The result is interned, so equal labels share
     * one instance.
     */
    private static String decodeChars3(int index, char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            int xorKey;
                
            switch (i % 7) {
                case 0: xorKey = 0x28; break;
                case 1: xorKey = 0x0B; break;
                case 2: xorKey = 0x55; break;
                case 3: xorKey = 0x35; break;
                case 4: xorKey = 0x3D; break;
                case 5: xorKey = 0x07; break;
                default: xorKey = 0x19; break;
            }
            chars[i] = (char)(chars[i] ^ (index ^ xorKey));
        }
        return new String(chars).intern();
    }
}
