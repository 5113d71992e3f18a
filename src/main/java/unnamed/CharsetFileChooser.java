/*
 * Extends the file chooser panel with optional rows, chosen by the ChoiceOption set: a
 * radio-button choice row, a binary/text pair, a charset combo with a BOM checkbox in save
 * dialogs, and a language combo that lists every TokenTypes type. It also installs one file filter
 * per type unless told not to. Rows that were not requested leave their fields null, so some
 * getters return -1, null, false or a default charset, while the setters and getSelectedChoice
 * assume the row exists. The binary/text radios and the charset combo both feed updateBomState,
 * which enables the BOM checkbox only for a charset that has a byte order mark.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

public class CharsetFileChooser extends FilterFileChooser {
    
    private ButtonGroup choiceGroup;
    
    private JRadioButton binTextRadio;
    
    private JRadioButton textRadio;
    
    private JComboBox<CharsetOption> charsetCombo;
    
    private JCheckBox bomCheckBox;
    
    private JComboBox<String> languageCombo;
    
    /**
     * Rows are added in a fixed order (choices, binary/text, charset and BOM, language). For this
     * reason, each row's layout flags are computed from the selector flags for the rows that
     * follow it.
     */
    public CharsetFileChooser(DialogType dialogType, Component parent, String initialName, List<String> choices, String selectedChoice, String choiceLabel, EnumSet<ChoiceOption> selectors, EnumSet<ChooserOption> options, File initialDirectory) {
        super(dialogType, parent, initialName, options, initialDirectory);
        GridBagPanel panel = getPanel();
        boolean imported = selectors.contains(ChoiceOption.BIN_TEXT_CHOICE);
        boolean openSave = selectors.contains(ChoiceOption.CHARSET_CHOICE);
        boolean forImport = selectors.contains(ChoiceOption.LANGUAGE_CHOICE);

        JRadioButton btn;

        if (choices != null) {
            int index;
                
            panel.addLabel(choiceLabel, 34329);

            choiceGroup = new ButtonGroup();
            for (index = 0; index < choices.size(); ++index) {
                String cmd = choices.get(index);

                btn = new JRadioButton(cmd, cmd.equals(selectedChoice));
                btn.setMargin(new Insets(0, 0, 0, 0));
                btn.setActionCommand(cmd);
                choiceGroup.add(btn);
                // 1024 is ORed in for every button except the last one, and the last one also gets
                // it unless a charset or language row follows.
                panel.add(btn, 0x8019 | (index + 1 >= choices.size() && (forImport || openSave) ? 0 : 1024));
            }
        }

        if (imported) {
            panel.addLabel(strings[1], 33817);

            ButtonGroup group = new ButtonGroup();

            binTextRadio = new JRadioButton(strings[6], true);
            
            // The listener reads charsetCombo when a radio is clicked, not when the listener is
            // made; the combo is created further down and stays null without a charset row, hence
            // the check. Picking the text radio disables the combo, and updateBomState then
            // disables the BOM box as well.
            ActionListener charsetListener = (ev) -> {
                if (charsetCombo != null) {
                    charsetCombo.setEnabled(binTextRadio.isSelected());
                    updateBomState();
                }
            };
            binTextRadio.setMargin(new Insets(0, 0, 0, 0));
            group.add(binTextRadio);
            
            GridBagPanel grid = new GridBagPanel();
        
            grid.add(binTextRadio, 0x8818 | (!openSave && !forImport ? 0 : 1024));

            textRadio = new JRadioButton(strings[0], false);
            textRadio.setMargin(new Insets(0, 0, 0, 0));
            group.add(textRadio);
            grid.add(textRadio, 0x8019 | (!openSave && !forImport ? 0 : 1024));
            binTextRadio.addActionListener(charsetListener);
            textRadio.addActionListener(charsetListener);
            panel.add(grid, 33817);
        }

        if (openSave) {
            String charsetEnHint = strings[2];
            
            panel.addLabel(charsetEnHint, 33817);
            charsetCombo = new SizeGuardComboBox<>(charsetEnHint);
            panel.add(charsetCombo, 0x8019 | (forImport && dialogType != DialogType.SAVE ? 0 : 1024));
            populateCharsets(charsetCombo); 

            // The BOM checkbox exists only in SAVE dialogs, so for any other dialog type
            // bomCheckBox stays null and isBomSelected returns false.
            if (dialogType == DialogType.SAVE) {
                bomCheckBox = new JCheckBox(strings[3]);
                panel.add(bomCheckBox, 0x8019 | (forImport ? 0 : 1024));
            }
            
            if (bomCheckBox != null) {
                // The listener reacts only to SELECTED events, so a change of item triggers one
                // update instead of one for the deselect and one for the select.
                charsetCombo.addItemListener((e) -> {
                    if (e.getStateChange() != ItemEvent.SELECTED) {
                        return;
                    }
                    updateBomState();
                });
            }
            // Sets the BOM box's starting enabled state from the initially selected charset,
            // before the user changes anything.
            updateBomState();
        }
        
        if (forImport) {
            String languageEnHint = strings[4];
            
            panel.addLabel(languageEnHint, 33817);
            languageCombo = new SizeGuardComboBox<>(languageEnHint);
            int count = TokenTypes.getTypeCount();
            
            // One row for the placeholder plus one per type, so the whole list fits in the popup
            // without scrolling.
            languageCombo.setMaximumRowCount(1 + count);
            panel.add(languageCombo, 33817);
            // The placeholder takes index 0, which getSelectedLanguageIndex maps to -1.
            languageCombo.addItem(strings[5]);

            for (int t = 0; t < count; ++t) {
                languageCombo.addItem(TokenTypes.getName(t));
            }
        }

        if (!selectors.contains(ChoiceOption.NO_LANGUAGE_FILTERS)) {
            boolean wideFilters = selectors.contains(ChoiceOption.WIDE_FILTERS);

            addFilter(FileTypeFilter.of(-2));
            int count = TokenTypes.getTypeCount();

            // Type 10 gets no filter of its own.
            for (int t = 0; t < count; ++t) {
                if (t != 10) {
                    // With WIDE_FILTERS each type's filter comes from ofTypeWithExtras; otherwise
                    // from plain of.
                    FileTypeFilter filter = wideFilters ? FileTypeFilter.ofTypeWithExtras(t) : FileTypeFilter.of(t);

                    addFilter(filter);
                }
            }
        }
        // The accept-all filter is made current after every filter is added, so the dialog opens
        // unfiltered.
        setFileFilter(getAcceptAllFileFilter());
    }
    
    public CharsetFileChooser(DialogType dialogType, Component parent, List<String> choices, String selectedChoice, String choiceLabel, EnumSet<ChoiceOption> selectors, EnumSet<ChooserOption> options, File initialDirectory) {
        // Uses strings[7] as the initial file name and forwards everything else unchanged.
        this(dialogType, parent, strings[7], choices, selectedChoice, choiceLabel, selectors, options, initialDirectory);
    }
    
    private static void populateCharsets(JComboBox<? super CharsetOption> comboBox) {
        for (CharsetOption cso : CharsetUtils.getCharsetOptions()) {
            comboBox.addItem(cso);
        }
    }

    public boolean isBomSelected() {
        return bomCheckBox != null && bomCheckBox.isSelected();
    }

    /**
     * Without a charset row, a non-null suggestion is returned as is, and a null one falls back to
     * the application default. With a row, the combo's wrapper decides between the suggestion and
     * the selection.
     */
    public Charset resolveCharset(Charset suggestedIfPossible) {
        if (charsetCombo == null) {
            if (suggestedIfPossible != null) {
                return suggestedIfPossible;
            }
            return CharsetDefaults.getDefaultCharset();
        }
        return ComponentUtil.wrap(charsetCombo).resolveCharset(suggestedIfPossible);
    }
    
    public int getSelectedLanguageIndex() {
        // The -1 shift skips the placeholder: index 0 gives -1 and index 3 gives type 2. Without a
        // language row the result is also -1.
        return languageCombo == null ? -1 : languageCombo.getSelectedIndex() - 1;
    }
    
    public Charset getSelectedCharset() {
        return charsetCombo == null ? null : ComponentUtil.wrap(charsetCombo).getCharset();
    }
    
    public String getSelectedChoice() {
        // choiceGroup is only set when the constructor got a non-null choice list, and
        // getSelection returns null while no button is selected.
        return choiceGroup.getSelection().getActionCommand();
    }
    
    public boolean isBinTextSelected() {
        return binTextRadio.isSelected();
    }
    
    public void setCharset(Charset charset, boolean includeBOM) {
        // A non-editable JComboBox selects only an item equal to the one given and otherwise keeps
        // its selection. The BOM flag is applied either way.
        charsetCombo.setSelectedItem(new CharsetOption(charset));
        
        if (bomCheckBox != null) {
            bomCheckBox.setSelected(includeBOM);
        }
    }
    
    public void setFilterIndex(int index) {
        // Matches the constructor's filter set: negative indices and type 10, which has no filter
        // of its own, map to accept-all.
        FileFilter filter = index < 0 || index == 10 ? getAcceptAllFileFilter() : FileTypeFilter.of(index);

        setFileFilter(filter);
    }
    
    public void setChoiceEnabled(boolean enabled) {
        ComponentUtil.setGroupEnabled(choiceGroup, enabled);
    }
    
    public void selectChoice(String choice) {
        ComponentUtil.selectByCommand(choiceGroup, choice);
    }
    
    /**
     * Needs the binary/text row; the two radios share a ButtonGroup, so selecting one clears the
     * other.
     */
    public void setBinTextSelected(boolean binTextSelected) {
        
        if (binTextSelected) {
            binTextRadio.setSelected(true);
        } else {
            textRadio.setSelected(true);
        }
    }
    
    /**
     * No BOM box means nothing to do. A disabled combo (text mode) forces the box off. Otherwise
     * the box is enabled only when CharsetUtils.getBom returns non-null for the resolved charset.
     */
    private void updateBomState() {
        
        if (bomCheckBox == null) {
            return;
        }
        
        if (!charsetCombo.isEnabled()) {
            bomCheckBox.setEnabled(false); 
            return;
        }
        Charset charset = ComponentUtil.wrap(charsetCombo).resolveCharset(null);
        
        bomCheckBox.setEnabled(CharsetUtils.getBom(charset) != null);
    }
    
    public void setSelectedFileName(String name) {
        // Joins the name to the directory currently shown instead of the process working
        // directory.
        setSelectedFile(new File(getCurrentDirectory(), name));
    }
    
    /**
     * Eight labels, used for row captions, the language placeholder and the default initial file
     * name.
     */
    private static final String[] strings = new String[8];


    static {
        StringBuilder builder = new StringBuilder("");
        int index = 0;
        int length = builder.length();
        int chunkSize = 6;
        int offset = -1;
        int key = 105;
        boolean secondPart = false;

        // Every chunk after the first is preceded by its length; the second part has its own key.
        while (true) {
            // Starts at -1 so the first chunk is read from index 0; later chunks skip their length
            // char.
            offset++;
            String chunk = builder.substring(offset, offset + chunkSize);
            char[] toDecode = toXorChars6(chunk);
            String resolved = decodeChars2(key, toDecode);
            strings[index++] = resolved;

            offset += chunkSize;
            if (offset < length) {
                chunkSize = builder.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            builder = new StringBuilder("");
            length = builder.length();
            chunkSize = 4;
            offset = -1;
            key = 22;
        }
    }

    private static char[] toXorChars6(String text) {
        char[] chars = text.toCharArray();

        if (chars.length < 2) { // Edge case with a single char
            chars[0] = (char)(chars[0] ^ 0x52);
        }
        return chars;
    }

    /**
     * For example, i = 13 gives 13 % 7 = 6, so the default key 0x52 is combined with index.
     */
    private static String decodeChars2(int index, char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            int xorKey;
                
            switch (i % 7) {
                case 0: xorKey = 0x02; break;
                case 1: xorKey = 0x2A; break;
                case 2: xorKey = 0x21; break;
                case 3: xorKey = 0x2F; break;
                case 4: xorKey = 0x67; break;
                case 5: xorKey = 0x2F; break;
                default: xorKey = 0x52; break;
            }
            chars[i] = (char)(chars[i] ^ (index ^ xorKey));
        }
        return new String(chars).intern();
    }
}
