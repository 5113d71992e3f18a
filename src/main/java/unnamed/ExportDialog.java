/*
 * Builds an export options window and reads back the user's input through getters. The constructor
 * lays out path pickers, a file-type filter combo, a charset combo, two check boxes, scale, size,
 * page and suffix fields, and a button bar. One button command is forwarded to the caller's
 * listener, which can then read values through the getters. Getters that validate show a warning
 * on the frame and return null or -1 for bad input. The filter combo's listener keeps
 * selectedFilter in step with the selection and reuses one pattern filter for typed text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ExportDialog {

    public ExportDialog(Component owner, ActionListener listener) {
        // One pattern filter is created here and reused, so each typed filter text that matches no
        // list entry is re-parsed into this same instance.
        customFilter = new PatternFileFilter("");
        RedBorderIconData handler = new RedBorderIconData(this);
        frame = new CenteredFrame(this, strings[11], handler,
                owner.getGraphicsConfiguration());
        frame.setTitle(strings[39]);
        GridBagPanel panel = new GridBagPanel();
        frame.getContentPane().add(panel, strings[32]);
        String label = strings[4];
        panel.addLabel(label, 34329);
        inputPathField = new FilePickerPanel(label, 1);
        panel.add(inputPathField, 32795);
        JComboBox<FileFilter> combo =
                new SizeGuardComboBox<FileFilter>(strings[33]);
        combo.setEditable(true);

        // The two negative codes go first, then one entry for each token type index except 10.
        // FileTypeFilter.of turns each code into a filter.
        combo.addItem(FileTypeFilter.of(-1));
        combo.addItem(FileTypeFilter.of(-2));
for (int i = 0; i < TokenTypes.getTypeCount(); ++i) {
	if (i == 10) {
		continue;
	}
	combo.addItem(FileTypeFilter.of(i));
}
        // An unbounded maximum size lets the layout grow the combo past its preferred size.
        combo.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                Integer.MAX_VALUE));
        // Deselection events are ignored, so each change is handled once, on the SELECTED event of
        // the new item.
        combo.addItemListener(e -> {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            JComboBox<?> combo0 = (JComboBox<?>) e.getSource();
            Object sel0 = ComponentUtil.selectedValueOf(combo0);
            // Text whose label equals the current filter's label is ignored, so retyping the
            // active entry neither searches nor re-parses.
            if (selectedFilter != null && selectedFilter.toString().
                    equals(sel0.toString())) {
                return;
            }
            // A chosen list entry arrives as a FileFilter, while text typed into the editable
            // combo arrives as a String.
            if (sel0 instanceof FileFilter) {
                selectedFilter = (FileFilter) sel0;
                return;
            }
            String sel = (String) sel0;
            boolean found = false;
            // Typed text that equals an existing entry's toString selects that entry instead of
            // building a pattern filter.
            for (int i = 0, count = combo.getItemCount(); i < count; ++i) {
                FileFilter item = combo.getItemAt(i);
                if (item.toString().equals(sel)) {
                    selectedFilter = item;
                    found = true;
                    break;
                }
            }
            // Otherwise the text becomes the patterns of the shared customFilter, replacing
            // whatever patterns it held before.
            if (!found) {
                customFilter.parsePatterns(sel);
                selectedFilter = customFilter;
            }
        });
        GridBagPanel filterPanel = new GridBagPanel();

        filterPanel.addLabel(strings[7], 33024);
        filterPanel.add(combo, 32792);

        filterPanel.addLabel(
                label = strings[36], 33024);
        formatBox = new SizeGuardComboBox<CharsetOption>(label);
        for (CharsetOption c: CharsetUtils.getCharsetOptions()) {
            formatBox.addItem(c);
        }
        filterPanel.add(formatBox, 32793);

        filterPanel.clearConstraints();
        panel.add(filterPanel, 34201);

        GridBagPanel checkPanel = new GridBagPanel();
        optionCheck = new JCheckBox(strings[37], true);
        checkPanel.add(optionCheck, 33792);
        secondOptionCheck =
                new JCheckBox(strings[12], false);
        checkPanel.add(secondOptionCheck, 33817);
        checkPanel.clearConstraints();
        panel.add(checkPanel, 34201);

        panel.addLabel(strings[44], 33817);
        logPathField = new FilePickerPanel(strings[45]);
        panel.add(logPathField, 32795);

        panel.addLabel(strings[23], 33817);
        cachePathField = new FilePickerPanel(strings[3]);
        panel.add(cachePathField, 32795);

        panel.addLabel(strings[24], 33817);
        outputPathField = new FilePickerPanel(strings[14]);
        panel.add(outputPathField, 32795);

        filterPanel = new GridBagPanel();

        filterPanel.addLabel(strings[13], 33024);
        scaleField = new EditableComboBox(10, 10,
                false, new String[] { "", "",
                        strings[30], strings[2], strings[8] },
                 strings[18]);
        scaleField.setEditorText(strings[25]);
        filterPanel.add(scaleField, 32792);

        filterPanel.addLabel(
                label = strings[43], 33024);

        sizeField = new EditableComboBox(10, 10,
                false, new String[] { "", strings[28],
                        strings[42], strings[5] }, label);
        sizeField.setEditorText(strings[9]);
        filterPanel.add(sizeField, 32793);

        filterPanel.clearConstraints();
        panel.add(filterPanel, 34201);

        filterPanel = new GridBagPanel();
        filterPanel.addLabel(
                label = strings[40], 33024);
        pagesField = new ConfiguredTextField(label);
        pagesField.setText(strings[19]);
        filterPanel.add(pagesField, 32794);
        filterPanel.clearConstraints();
        panel.add(filterPanel, 34203);

        panel.addLabel(label = strings[22], 33817);
        suffixField = new SuffixComboBox(this, 10, 10, false, new String[] { "" },
                label);
        suffixField.setEditorText("");
        panel.add(suffixField, 32795);

        panel.addSpacer(97);
        // Only the action command equal to strings[34] reaches the caller's listener, and the
        // frame stays open for it. Every other button hides the frame without notifying the
        // listener.
        panel.addButtonBar(strings[21], strings[27],
                515, e -> {
                    if (e.getActionCommand().equals(strings[34])) {
                        listener.actionPerformed(e);
                        return;
                    }
                    setVisible(false);

                });
        panel.clearConstraints();
    }

    public Charset getCharset() {
        // Reads the option selected at call time and does no validation.
        return ComponentUtil.selectedItemOf(formatBox).resolveCharset(null);
    }

    /**
     * Only this path getter warns on blank text; the log, cache and output getters return null
     * silently. Text is trimmed first, so a field holding only spaces counts as blank.
     */
    public File getInputFile() {
        String s = inputPathField.getText().trim();
        if (s.isEmpty()) {
            Dialogs.showWarning(frame, strings[35]);
            return null;
        }

        return new File(s);
    }

    public FileFilter getFileFilter() {
        // Null until the combo listener has run, because the listener is attached after the
        // initial items are added.
        return selectedFilter;
    }

    public File getOutputFile() {
        String s = outputPathField.getText().trim();
        if (s.isEmpty()) {
            return null;
        }
        return new File(s);
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Splits the pages text on strings[6] and checks each piece, and any bad or repeated piece
     * aborts the whole list with a warning and null. For example, pieces 2, 5 and 2 add 2 and 5,
     * then the second 2 fails the duplicate check.
     */
    public List<Integer> getPages() {
        String[] fields = pagesField.getText().split(strings[6]);
        List<Integer> results = new ArrayList<>();
        for (String field: fields) {
            Integer value;
            // A piece equal to this literal becomes Integer.MAX_VALUE instead of a page number. It
            // skips the range check but still counts for duplicates, so two such pieces fail.
            if (field.equals("")
                    || field.equals("")) {
                value = Integer.MAX_VALUE;
            } else {
                try {
                    value = Integer.parseInt(field);
                } catch (NumberFormatException
                        exception) {
                    // Unparsable text becomes 0 so it falls into the range warning below; for
                    // example "x" warns and returns null.
                    value = 0;
                }
                // Accepted page numbers are 1 through 100 inclusive, so 0 and 101 are rejected.
                if (value < 1 || value > 100) {
                    Dialogs.showWarning(frame,
                            strings[10] + field
                            + strings[15]);
                    return null;
                }
            }
            if (results.contains(value)) {
                Dialogs.showWarning(frame,
                        strings[29] + field
                        + strings[0]);
                return null;
            }
            results.add(value);
        }
        return results;
    }

    /**
     * Returns the editor text as an int in 0..99, or -1 after a warning. For example "12" gives
     * 12, "150" shows the range warning and "abc" the format warning. The text is not trimmed, so
     * " 12" fails parsing.
     */
    public int getScale() {
        String number = scaleField.getEditorText();
        try {
            int value = Integer.parseInt(number);
            if (value >= 0 && value <= 99) {
                return value;
            }
            Dialogs.showWarning(frame,
                    strings[26] + number
                    + strings[16]);
        } catch (NumberFormatException exception) {
            Dialogs.showWarning(frame,
                    strings[38] + number
                    + strings[41]);
        }
        return -1;
    }

    public File getCacheFile() {
        String s = cachePathField.getText().trim();
        if (s.isEmpty()) {
            return null;
        }
        return new File(s);
    }

    /**
     * Empty editor text maps to null. The text is not trimmed, so a lone space is returned as is.
     */
    public String getSuffix() {
        String result = suffixField.getEditorText();
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    public File getLogFile() {
        String s = logPathField.getText().trim();
        if (s.isEmpty()) {
            return null;
        }
        return new File(s);
    }

    /**
     * Uses the same scheme as getScale with bounds 8..24. "8" and "24" pass, while "7" or "25"
     * warn and give -1, the same result as unparsable text.
     */
    public int getSize() {
        String number = sizeField.getEditorText();
        try {
            int value = Integer.parseInt(number);
            if (value >= 8 && value <= 24) {
                return value;
            }
            Dialogs.showWarning(frame,
                    strings[17] + number
                    + strings[20]);
        } catch (NumberFormatException exception) {
            Dialogs.showWarning(frame,
                    strings[1]  + number
                    + strings[31]);
        }
        return -1;
    }

    public boolean isOptionEnabled() {
        return optionCheck.isSelected();
    }

    public boolean isSecondOptionEnabled() {
        return secondOptionCheck.isSelected();
    }

    public void setVisible(boolean toggle) {
        frame.setVisible(toggle);
    }

    /**
     * Touches only the three editable combos. The path fields, pages text, check boxes and filter
     * keep their contents.
     */
    public void resetFields() {
        scaleField.commitEditorText();
        sizeField.commitEditorText();
        suffixField.commitEditorText();
    }

    /**
     * The owner of every warning the getters show, and the window that setVisible toggles.
     */
    private final JFrame frame;

    private final JComboBox<CharsetOption> formatBox;
    private final JCheckBox optionCheck;
    private final JCheckBox secondOptionCheck;

    private final JTextField pagesField;

    /**
     * Written only by the filter combo's listener.
     */
    private FileFilter selectedFilter;
    private final PatternFileFilter customFilter;

    /**
     * Filled once by the static block below. Labels, titles, warnings and the forwarded action
     * command are all read from it by index, so changing the order of entries changes the UI.
     */
    static private final String[] strings;
    // Decodes the string table.
    static {
        // The table holds 46 entries, and the highest index the constructor uses is 45.
        String[] decoded = new String[46];
        int count = 0;
        String data = "";
        int len = "".length();
        char ch = '\t';
        int i = -1;
        outer: while (true) {
            int key = 109;
            i++;
            String s = data.substring(i, i + ch);
            int state = -1;
            while (true) {
                String value = decrypt(key, decodeChars(s));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((i += ch) < len) {
                            ch = data.charAt(i);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((i += ch) < len) {
                            ch = data.charAt(i);
                            continue outer;
                        }
                        data = "";
                        len = "".length();
                        ch = '\u0014';
                        i = -1;
                        break;
                }
                key = 79;
                i++;
                s = data.substring(i, i + ch);
                state = 0;
            }
        }
    }

    /**
     * Single-character strings get an extra XOR with 100 before decrypt, while longer ones pass
     * through unchanged.
     */
    private static char[] decodeChars(String value) {
        char[] buf = value.toCharArray();
        if (buf.length < 2) {
            buf[0] ^= 100;
        }
        return buf;
    }

    /**
     * XORs each char with key XOR a constant chosen by position modulo 7, so the mask repeats
     * every seven chars. The result is interned, so equal strings share one instance.
     */
    private static String decrypt(int key, char[] chars) {
        int key0 = key;
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ (key0 ^ switch (i % 7) {
                    default -> 100;
                    case 0 -> 123;
                    case 1 -> 66;
                    case 2 -> 124;
                    case 3 -> 21;
                    case 4 -> 68;
                    case 5 -> 33;
                }));
        }
        return new String(chars).intern();
    }

    private final FilePickerPanel inputPathField;
    private final FilePickerPanel logPathField;
    private final FilePickerPanel cachePathField;
    private final FilePickerPanel outputPathField;
    private final EditableComboBox scaleField;
    private final EditableComboBox sizeField;
    private final EditableComboBox suffixField;

}
