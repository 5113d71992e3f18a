package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

abstract class BaseDialog
    extends SolsaVoDialog
    implements ActionListener
{
    public String[] buttonLabels;
    public SelectionBox[] singleComponents;
    public SelectionBox[][] gridComponents;
    public boolean populating;
    public boolean changed;
    final CharsetDefaults owner;
    private static final String[] STRINGS;
    
    BaseDialog(final CharsetDefaults owner, final JFrame owner2, final EnumSet set) {
        super(owner2, set);
        this.owner = owner;
        this.buttonLabels = new String[] { BaseDialog.STRINGS[11], BaseDialog.STRINGS[16], BaseDialog.STRINGS[18], BaseDialog.STRINGS[24] };
        this.singleComponents = new SelectionBox[108];
        this.gridComponents = new SelectionBox[CharsetDefaults.rowCount][];
        for (int i = 0; i < CharsetDefaults.rowCount; ++i) {
            this.gridComponents[i] = new SelectionBox[64];
        }
        this.setDefaultCloseOperation(0);
        this.addWindowListener(new WindowCloseAdapter(this, owner));
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        final String actionCommand = e.getActionCommand();
        if (actionCommand.equals(BaseDialog.STRINGS[13])) {
            this.onConfirm();
            return;
        }
        if (actionCommand.equals(BaseDialog.STRINGS[27])) {
            this.loadAll(false);
            this.onAfterShow();
        }
        if (actionCommand.equals(BaseDialog.STRINGS[25]) || actionCommand.equals(BaseDialog.STRINGS[26])) {
            if (this.isModified()) {
                final int oldValue = this.owner.getIntValue(86);
                this.saveAll();
                if (oldValue != this.owner.getIntValue(86) && actionCommand.equals(BaseDialog.STRINGS[9])) {
                    this.pack();
                }
            }
        }
        if (actionCommand.equals(BaseDialog.STRINGS[3])) {
            this.setVisible(false);
        }
        if (actionCommand.equals(BaseDialog.STRINGS[4])) {
            this.confirmClose();
        }
    }
    
    public void confirmClose() {
        if (!this.isModified() || Dialogs.askConfirm(this, BaseDialog.STRINGS[2])) {
            this.setVisible(false);
        }
    }
    
    public void onOpen() {
    }
    
    public void addLabel(final int n) {
        final ValueCheckBox component = new ValueCheckBox(CharsetDefaults.entries[n].label);
        component.setHorizontalTextPosition(2);
        component.setMargin(new Insets(0, 0, 0, 0));
        (this.singleComponents[n] = new SelectionBox(component)).setHorizontalTextPosition(2);
    }
    
    public void addButton(final int n) {
        DoubleField component = null;
        if (CharsetDefaults.entries[n].kind == 1) {
            component = new BindableDoubleField(4, CharsetDefaults.entries[n].label);
        }
        else if (CharsetDefaults.entries[n].kind == 0) {
            component = new DoubleField(4, CharsetDefaults.entries[n].label);
        }
        (this.singleComponents[n] = new SelectionBox(component)).setHorizontalTextPosition(2);
    }
    
    public void addEditor(final int n) {
        ValueHolder2 valueHolder2 = null;
        if (CharsetDefaults.entries[n].kind == 1) {
            final DoubleEntry doubleEntry = (DoubleEntry)CharsetDefaults.entries[n];
            valueHolder2 = new SliderField(doubleEntry.minimum, doubleEntry.maximum, doubleEntry.minimum);
        }
        else if (CharsetDefaults.entries[n].kind == 5) {
            valueHolder2 = new FlagPanel(CharsetDefaults.flagOptions, false);
        }
        else if (CharsetDefaults.entries[n].kind == 0) {
            valueHolder2 = new IntegerField(4, CharsetDefaults.entries[n].label);
        }
        else if (CharsetDefaults.entries[n].kind == 2) {
            valueHolder2 = new ColorSwatchSyncButton(this);
        }
        else if (CharsetDefaults.entries[n].kind == 3) {
            valueHolder2 = new OptionComboBox(5, CharsetDefaults.entries[n].label);
        }
        else if (CharsetDefaults.entries[n].kind == 4) {
            valueHolder2 = new OptionComboBox(6, CharsetDefaults.entries[n].label);
        }
        else if (CharsetDefaults.entries[n].kind == 6) {
            final ValueComboBox valueHolder3 = new ValueComboBox(CharsetDefaults.entries[n].label);
            valueHolder3.addItem(BaseDialog.STRINGS[7]);
            valueHolder3.addItem(BaseDialog.STRINGS[19]);
            valueHolder3.addItem(BaseDialog.STRINGS[0]);
            valueHolder2 = valueHolder3;
        }
        else if (CharsetDefaults.entries[n].kind == 7) {
            final ValueComboBox valueHolder4 = new ValueComboBox(CharsetDefaults.entries[n].label);
            valueHolder4.addItem(BaseDialog.STRINGS[17]);
            valueHolder4.addItem(BaseDialog.STRINGS[20]);
            valueHolder4.addItem(BaseDialog.STRINGS[5]);
            valueHolder2 = valueHolder4;
        }
        final SelectionBox component = new SelectionBox(valueHolder2);
        component.setHorizontalTextPosition(2);
        this.singleComponents[n] = component;
    }
    
    public void addSettingRange(final GridBagPanel gridBagPanel, final int n, final int n2, final boolean b, final UnitComboBox unitComboBox) {
        for (int i = n; i < n2; ++i) {
            this.layoutRow(gridBagPanel, i - n, i, n2 - n, b, unitComboBox);
        }
    }
    
    public void addSettings(final GridBagPanel gridBagPanel, final int[] array, final boolean b, final UnitComboBox unitComboBox) {
        for (int i = 0; i < array.length; ++i) {
            this.layoutRow(gridBagPanel, i, array[i], array.length, b, unitComboBox);
        }
    }
    
    public void layoutRow(final GridBagPanel gridBagPanel, final int n, final int n2, final int n3, boolean b, final UnitComboBox unitComboBox) {
        int n4 = 0;
        if (n < 2 && b) {
            n4 |= 0x200;
        }
        if (n < n3 + n3 % 2 - 2) {
            n4 |= 0x400;
        }
        // from here on, b tells whether the row gets a separate label
        b = true;
        if (CharsetDefaults.entries[n2] instanceof BooleanEntry) {
            this.addLabel(n2);
            b = false;
        }
        else if (CharsetDefaults.entries[n2] instanceof DoubleEntry) {
            this.addEditor(n2);
        }
        else if (CharsetDefaults.entries[n2] instanceof NumberEntry) {
            this.addButton(n2);
        }
        final GridBagPanel gridBagPanel2 = new GridBagPanel();
        if (b) {
            gridBagPanel2.addLabel(CharsetDefaults.entries[n2].label, 16418 | n4).setHorizontalAlignment(4);
        }
        if (b) {
            gridBagPanel2.add(this.singleComponents[n2].getEditor(), 16778 | n4);
        }
        else {
            gridBagPanel2.addWithFlags(this.singleComponents[n2].getEditor(), 16776 | n4, 2);
        }
        gridBagPanel2.clearConstraints();
        gridBagPanel.add(gridBagPanel2, 17800);
        this.singleComponents[n2].setHorizontalTextPosition(2);
        gridBagPanel.add(this.singleComponents[n2], 32896 | n4 | (((n & 0x1) == 0x1 || n == n3 - 1) ? 1 : 0));
        if (unitComboBox != null && this.singleComponents[n2].getEditor() instanceof TextHolder) {
            unitComboBox.register((TextHolder)this.singleComponents[n2].getEditor());
        }
    }
    
    public void addField(final int n) {
        ValueHolder2 valueHolder2;
        if (CharsetDefaults.entries[n].kind == 1) {
            valueHolder2 = new LockableTextField(CharsetDefaults.entries[n].label);
        }
        else if (CharsetDefaults.entries[n].kind == 4) {
            CharsetDefaults.loadChoiceNames();
            final AutoCompleteComboBox autoCompleteComboBox = new AutoCompleteComboBox(CharsetDefaults.entries[n].label);
            for (final String s : CharsetDefaults.choiceNames) {
                autoCompleteComboBox.addItem(s);
            }
            valueHolder2 = autoCompleteComboBox;
        }
        else if (CharsetDefaults.entries[n].kind == 5) {
            valueHolder2 = new TextAreaValue(3, 10, CharsetDefaults.entries[n].label);
        }
        else if (CharsetDefaults.entries[n].kind == 9) {
            valueHolder2 = new FileListPanel(false, n == 95);
        }
        else if (CharsetDefaults.entries[n].kind == 11) {
            valueHolder2 = new FileListPanel(true, false);
        }
        else {
            if (CharsetDefaults.entries[n].kind != 12 && CharsetDefaults.entries[n].kind != 13 && CharsetDefaults.entries[n].kind != 14) {
                throw new InternalError(BaseDialog.STRINGS[12]);
            }
            final AutoCompleteComboBox autoCompleteComboBox2 = new AutoCompleteComboBox(CharsetDefaults.entries[n].label);
            final Charset charset = (CharsetDefaults.entries[n].kind == 13) ? CharsetUtils.detectDefaultCharset() : ((CharsetDefaults.entries[n].kind == 14) ? StandardCharsets.UTF_8 : Charset.defaultCharset());
            for (final CharsetOption charsetOption : CharsetUtils.getCharsetOptions()) {
                final Charset optionCharset = charsetOption.getCharset();
                if (optionCharset == null) {
                    autoCompleteComboBox2.addItem(BaseDialog.STRINGS[14]);
                }
                else {
                    final String displayName = optionCharset.displayName();
                    if (displayName.startsWith(CharsetUtils.getCharsetPrefix())) {
                        continue;
                    }
                    String string = optionCharset.name();
                    final boolean equals = optionCharset.equals(charset);
                    if (string.equals(displayName)) {
                        string = displayName;
                    }
                    else {
                        string = displayName + BaseDialog.STRINGS[22] + string + "";
                    }
                    if (equals) {
                        string += BaseDialog.STRINGS[1];
                    }
                    autoCompleteComboBox2.addItem(string);
                }
            }
            valueHolder2 = autoCompleteComboBox2;
        }
        (this.singleComponents[n] = new SelectionBox(valueHolder2)).setHorizontalTextPosition(2);
        if ((CharsetDefaults.entries[n].flags & 0x2) != 0x0) {
            valueHolder2.setEditable(true);
        }
    }
    
    public void addGridCell(final int n, final int n2) {
        this.addGridCell(n, n2, 10);
    }
    
    public void addGridCell(final int n, final int n2, final int n3) {
        ValueHolder2 valueHolder2;
        if (CharsetDefaults.gridEntries[n].kind == 1) {
            valueHolder2 = new LockableTextField(n3, CharsetDefaults.gridEntries[n].label);
        }
        else if (CharsetDefaults.gridEntries[n].kind == 2) {
            final AutoCompleteComboBox autoCompleteComboBox = new AutoCompleteComboBox(CharsetDefaults.gridEntries[n].label);
            autoCompleteComboBox.addItem(BaseDialog.STRINGS[10]);
            autoCompleteComboBox.addItem(BaseDialog.STRINGS[15]);
            autoCompleteComboBox.addItem(BaseDialog.STRINGS[21]);
            valueHolder2 = autoCompleteComboBox;
        }
        else if (CharsetDefaults.gridEntries[n].kind == 5) {
            valueHolder2 = new TextAreaValue(3, 10, CharsetDefaults.gridEntries[n].label);
        }
        else if (CharsetDefaults.gridEntries[n].kind == 7) {
            valueHolder2 = new FileChooserPanel(this, CharsetDefaults.gridEntries[n].label, false, BaseDialog.STRINGS[6]);
        }
        else {
            if (CharsetDefaults.gridEntries[n].kind != 15) {
                throw new InternalError(BaseDialog.STRINGS[23]);
            }
            valueHolder2 = new FileChooserPanel(this, CharsetDefaults.gridEntries[n].label, true, BaseDialog.STRINGS[8]);
        }
        this.gridComponents[n2][n] = new SelectionBox(valueHolder2);
        if ((CharsetDefaults.gridEntries[n].flags & 0x2) != 0x0) {
            valueHolder2.setEditable(true);
        }
    }
    
    public abstract void onConfirm();
    
    public boolean isModified() {
        for (int i = 0; i < CharsetDefaults.rowCount; ++i) {
            for (int j = 0; j < 64; ++j) {
                if (this.gridComponents[i][j] != null) {
                    if (!this.gridComponents[i][j].getValue().equals(this.owner.gridValues[i][j])) {
                        return true;
                    }
                    if (this.gridComponents[i][j].isSelected() != this.owner.gridSelected[i][j]) {
                        return true;
                    }
                }
            }
        }
        for (int k = 0; k < 108; ++k) {
            if (this.singleComponents[k] != null) {
                if (!this.singleComponents[k].getValue().equals(this.owner.values[k])) {
                    return true;
                }
                if (this.singleComponents[k].isSelected() != this.owner.selected[k]) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void loadAll(final boolean changed) {
        this.loadFrom(-1);
    }
    
    public void loadFrom(final int n) {
        this.populating = true;
        for (int i = Math.max(n, 0); i < CharsetDefaults.rowCount; ++i) {
            for (int j = 0; j < 64; ++j) {
                if (this.gridComponents[i][j] != null) {
                    this.gridComponents[i][j].setSelected(this.owner.gridSelected[i][j]);
                    this.gridComponents[i][j].setValue(this.owner.gridValues[i][j]);
                    Object defaultValue = CharsetDefaults.gridEntries[j].defaultValue;
                    if (this.owner.parent != null) {
                        defaultValue = this.owner.parent.gridDefaults[i][j];
                    }
                    this.gridComponents[i][j].setDefault(defaultValue);
                }
            }
            // a non-negative row index loads only that row
            if (n >= 0) {
                break;
            }
        }
        for (int k = 0; k < 108; ++k) {
            if (this.singleComponents[k] != null) {
                this.singleComponents[k].setValue(this.owner.values[k]);
                this.singleComponents[k].setSelected(this.owner.selected[k]);
                Object defaultValue2 = CharsetDefaults.entries[k].defaultValue;
                if (this.owner.parent != null) {
                    defaultValue2 = this.owner.parent.defaults[k];
                }
                this.singleComponents[k].setDefault(defaultValue2);
            }
        }
        this.populating = false;
    }
    
    public void saveAll() {
        for (int i = 0; i < CharsetDefaults.rowCount; ++i) {
            for (int j = 0; j < 64; ++j) {
                if (this.gridComponents[i][j] != null) {
                    this.owner.gridValues[i][j] = this.gridComponents[i][j].getValue();
                    this.owner.gridSelected[i][j] = this.gridComponents[i][j].isSelected();
                }
            }
        }
        for (int k = 0; k < 108; ++k) {
            if (this.singleComponents[k] != null) {
                this.owner.values[k] = this.singleComponents[k].getValue();
                this.owner.selected[k] = this.singleComponents[k].isSelected();
            }
        }
        this.onSave();
        if (this.owner.isGlobal()) {
            MainWindow.getInstance().applySettings();
        }
        else {
            final ContentMatcher matcher = ContentMatcher.forOwner(this.owner);
            if (matcher != null) {
                matcher.refresh();
            }
        }
    }
    
    public void onAfterShow() {
    }

    /** Closing the window asks, like the cancel button, before changes are dropped. */
    public void close() {
        this.confirmClose();
    }
    
    public abstract void onSave();
    
    @Override
    public void setVisible(final boolean b) {
        if (b) {
            if (!this.isVisible()) {
                this.pack();
                SwingUtilities.invokeLater(() -> this.pack());
            }
            this.setLocationRelativeTo(this.getOwner());
        }
        super.setVisible(b);
        if (b) {
            this.loadAll(true);
            this.onAfterShow();
        }
        else if (this.owner.settingsToggle != null) {
            this.owner.settingsToggle.setToggled(false);
        }
    }
    
    public void refresh() {
        for (int i = 0; i < 108; ++i) {
            if (this.singleComponents[i] != null) {
                Object defaultValue = CharsetDefaults.entries[i].defaultValue;
                if (this.owner.parent != null) {
                    defaultValue = this.owner.parent.defaults[i];
                }
                this.singleComponents[i].setDefault(defaultValue);
            }
        }
        for (int j = 0; j < CharsetDefaults.rowCount; ++j) {
            for (int k = 0; k < 64; ++k) {
                if (this.gridComponents[j][k] != null) {
                    Object defaultValue2 = CharsetDefaults.gridEntries[k].defaultValue;
                    if (this.owner.parent != null) {
                        defaultValue2 = this.owner.parent.gridDefaults[j][k];
                    }
                    this.gridComponents[j][k].setDefault(defaultValue2);
                }
            }
        }
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= 0xE;
        }
        return charArray;
    }
    
    private static String decodeString(int n, final char[] array) {
        for (int i = 0, length = array.length; i < length; ++i) {
            final char[] array2 = array;
            final int n2 = i;
            final char[] array3 = array;
            final int n3 = i;
            final char c = array3[n3];
            final int n4 = n;
            int n5 = 0;
            switch (i % 7) {
                case 0: {
                    n5 = 49;
                    break;
                }
                case 1: {
                    n5 = 25;
                    break;
                }
                case 2: {
                    n5 = 103;
                    break;
                }
                case 3: {
                    n5 = 118;
                    break;
                }
                case 4: {
                    n5 = 74;
                    break;
                }
                case 5: {
                    n5 = 45;
                    break;
                }
                default: {
                    n5 = 14;
                    break;
                }
            }
            array2[n2] = (char)(c ^ (n4 ^ n5));
        }
        return new String(array).intern();
    }
    
    // decodes the packed string table; each part is prefixed by its length
    static {
        final String[] array = new String[28];
        int n = 0;
        String s = "";
        int j = s.length();
        char c = '\u0005';
        int i = -1;
        outer:
        while (true) {
            int key = 27;
            i++;
            String substring = s.substring(i, i + c);
            int mode = -1;
            while (true) {
                final String decoded = decodeString(key, toXorChars(substring));
                switch (mode) {
                    case 0: {
                        array[n++] = decoded;
                        if ((i += c) < j) {
                            c = s.charAt(i);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        array[n++] = decoded;
                        if ((i += c) < j) {
                            c = s.charAt(i);
                            continue outer;
                        }
                        s = "";
                        j = s.length();
                        c = '\u0002';
                        i = -1;
                        break;
                    }
                }
                key = 7;
                i++;
                substring = s.substring(i, i + c);
                mode = 0;
            }
        }
        STRINGS = array;
    }
}
