/*
 * Provides a filter chooser for the extension that ContentMatcher reports as default. A filter for
 * that extension is always added and selected. For SAVE and NEW dialogs the chooser also sets the
 * extension. A non-simple NEW dialog gains two checkboxes, whose states callers read through the
 * two accessors. A middle-click listener is attached to the inherited path field. Texts come from
 * the strings table built by the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JCheckBox;

public class FileChooser extends FilterFileChooser
{
    /**
     * Both boxes are created only for a non-simple NEW dialog; otherwise they stay null.
     */
    private JCheckBox defaultBox;
    private JCheckBox extraBox;

    public FileChooser(DialogType type, Component parent, File directory)
    {
        // Delegates with simple set to false.
        this(type, parent, false, directory);
    }

    public FileChooser(DialogType type, Component parent, boolean simple, File directory)
    {
        super(type, parent, strings[4], EnumSet.noneOf(ChooserOption.class), directory);
        if (type == DialogType.NEW && !simple)
        {
            GridBagPanel panel = getAccessoryPanel();
            defaultBox = new JCheckBox(strings[3]);
            defaultBox.setToolTipText(strings[0]);
            // The default box starts selected; the extra box starts cleared.
            defaultBox.setSelected(true);
            panel.add(defaultBox, 32793);
            extraBox = new JCheckBox(strings[1]);
            extraBox.setToolTipText(strings[5]);
            panel.add(extraBox, 32793);
        }

        // One extension value drives both the save extension and the filter, so they always agree.
        String extension = ContentMatcher.getDefaultExtension();
        if (type == DialogType.SAVE || type == DialogType.NEW)
            setExtension(extension);
        ExtensionFileFilter fileFilter = new ExtensionFileFilter(extension, strings[2] + extension + "");
        addChoosableFileFilter(fileFilter);
        // The new filter is also made the active one, not just added to the list.
        setFileFilter(fileFilter);
        pathField.addMouseListener(new MiddleClickListener(this));
    }

    /**
     * Valid only for a non-simple NEW chooser; on others defaultBox is null and this throws
     * NullPointerException.
     */
    public boolean isDefaultSelected()
    {
        return defaultBox.isSelected();
    }

    /**
     * Same precondition as isDefaultSelected.
     */
    public boolean isExtraSelected()
    {
        return extraBox.isSelected();
    }

    private static final String[] strings;

    /**
     * Fills six slots in two passes, the first using key 32 and the second using key 102 with an
     * initial part length of 7. Each part starts one past index and is partLength characters long.
     * The character after a part gives the next part's length.
     */
    static
    {
        int count = 0;
        String[] table = new String[6];
        String encoded = "";
        int length = "".length();
        int partLength = 69;
        int index = -1;
        outer:
        for (;;)
        {
            int key = 32;
            index++;
            String part = encoded.substring(index, index + partLength);
            int phase = -1;
            for (;;)
            {
                String string = decrypt(key, toChars(part));
                switch (phase)
                {
                case 0:
                    table[count++] = string;
                    if ((index += partLength) < length)
                    {
                        partLength = encoded.charAt(index);
                        break;
                    }
                    break outer;

                default:
                    table[count++] = string;
                    if ((index += partLength) < length)
                    {
                        partLength = encoded.charAt(index);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    partLength = 7;
                    index = -1;
                    break;
                }
                key = 102;
                index++;
                part = encoded.substring(index, index + partLength);
                phase = 0;
            }
        }
        strings = table;
    }

    /**
     * A one-character part gets an extra XOR with 8 before decrypt.
     */
    static private char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 8;
        return chars;
    }

    /**
     * XORs each character with key ^ mask, mask cycling through seven values by position, and
     * interns the result.
     */
    static private String decrypt(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; ++index)
        {
            int mask;
            switch (index % 7)
            {
            default:
                mask = 8;
                break;

            case 0:
                mask = 20;
                break;

            case 1:
                mask = 61;
                break;

            case 2:
                mask = 36;
                break;

            case 3:
                mask = 94;
                break;

            case 4:
                mask = 108;
                break;

            case 5:
                mask = 81;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
