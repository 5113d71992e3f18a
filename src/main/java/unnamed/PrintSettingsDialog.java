package unnamed;

import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import solsavo.tool.SolsaVoDialog;

@SuppressWarnings("serial")
class PrintSettingsDialog extends BaseDialog {

    private final UnitComboBox toggles;
    private final JTabbedPane tabs;
    private final JComponent csd;
    private JComponent options;
    private final ScaledTextField[] fontToggles = new ScaledTextField[4];
    private boolean updatingFont;
    final CharsetDefaults defaults;
    private static final String[] texts;

    /** Sample texts of the font preview; each names its style (bit 0 bold, bit 1 italic). */
    private static final String[] previewTexts = {"Plain", "Bold", "Italic", "Bold Italic"};

    /**
     * Constructs the dialog given its owner and a parent frame.
     * Sets up the orientation selectors, the unit box and the settings tabs;
     * the options tab is only added when the owner supports it.
     */
    PrintSettingsDialog(CharsetDefaults defaults, JFrame parentFrame) {
        this.defaults = defaults;
        super(defaults, parentFrame, EnumSet.noneOf(SolsaVoDialog.Flags.class)); // BaseDialog constructor

        // General page options panel
        GridBagPanel generalPanel = new GridBagPanel();
        GridBagPanel paperOrientationPanel = new GridBagPanel();
        paperOrientationPanel.add(new SelectionBox(true),
                33536);
        paperOrientationPanel.addLabel(texts[5],
                33280);
        paperOrientationPanel.add(new SelectionBox(false),
                33536);
        paperOrientationPanel.addLabel(texts[14],
                33291);
        generalPanel.add(paperOrientationPanel,
                34201);

        generalPanel.addLabel(texts[8], 32784);

        toggles = new UnitComboBox(CharsetDefaults.units, texts[19]);
        generalPanel.add(toggles, 32921);

        // Tabbed pane for the settings pages
        tabs = new JTabbedPane();
        tabs.addTab(texts[15], createGeneralPanel());

        csd = new JScrollPane(createCsdPanel());
        csd.setBorder(null);

        if (defaults.hasPrintOptions() || defaults.hasPrintAttributes()) {
            tabs.addTab(texts[17], csd);
        } else if (defaults.printCsdOnly) {
            tabs.addTab(texts[16], csd);
        } else {
            tabs.addTab(texts[3], csd);
        }

        if (defaults.hasPrintOptions() || defaults.hasPrintAttributes()) {
            options = createOptionsPanel();
            tabs.addTab(texts[11], options);
        }

        generalPanel.add(tabs, 1127);

        getContentPane().add(generalPanel, texts[9]);
        generalPanel.addButtonBar(texts[12], texts[1], 515, this);
        generalPanel.clearConstraints();
        validate();
    }

    /**
     * Creates the CSD panel with its settings and font previews.
     */
    public JPanel createCsdPanel() {
        GridBagPanel p = new GridBagPanel();

        addSettingRange(p, 13, 20, true, null);

        addSettingRange(p, 29, 34, false, toggles);
        addSettings(p, new int[]{34, 43}, false, toggles);
        addSettings(p, new int[]{35}, false, toggles);

        GridBagPanel numberBox = new GridBagPanel();
        for (int cnum = 89; cnum < 91; cnum++) {
            int extra = (cnum == 90)
                    ? 1024
                    : 0;
            numberBox.addLabel(CharsetDefaults.settingDescriptions[cnum].label,
                    0x4000 | extra);
            addField(cnum);
            numberBox.add(singleComponents[cnum].getEditor(),
                    0x418a | extra);
            numberBox.add(singleComponents[cnum],
                    0x81 | extra);
        }

        // Font preview
        GridBagPanel fontPanel = new GridBagPanel();
        fontPanel.addLabel(texts[0],
                1536);
        for (int j = 0; j < 4; j++) {
            fontToggles[j] = (ScaledTextField) fontPanel.add(
                    new ScaledTextField(previewTexts[j], previewTexts[j]),
                    (j == 3
                            ? 1
                            : 0) | 8 | 2 | 0x400 | 0x80 | 0x200);
        }
        fontPanel.clearConstraints();
        numberBox.add(fontPanel,
                387);

        // Listener for fonts
        ItemListener il = event -> {
            if (!(event.getSource() instanceof JCheckBox)) {
                if (event.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
            }
            updateFontPreview();
        };
        ((ItemSelectable) singleComponents[90].getEditor())
                .addItemListener(il);

        numberBox.clearConstraints();
        p.add(numberBox,
                1923);
        p.add(new JPanel(false),
                1439);
        p.clearConstraints();

        return p;
    }

    /**
     * Creates the general panel with the paper size menu and page settings.
     */
    public JPanel createGeneralPanel() {
        GridBagPanel p = new GridBagPanel();

        JMenuBar mb = new JMenuBar();
        mb.setBorder(ColorScheme.getInstance().getMenuBarBorder());
        JMenuItem m1 = new ResizableMenuItem(65535, texts[6], 'L',
                null, 0, 0,
                null);
        JMenuItem m2 = new ResizableMenuItem(65535, texts[4], 'A',
                null, 0, 0,
                null);
        mb.add(new MnemonicMenu(65535, texts[13], 'S',
                null, false, new JMenuItem[]{m1, m2},
                event -> {
                    singleComponents[25].setSelected(false);
                    singleComponents[26].setSelected(false);
                    if (event.getActionCommand().equals(texts[10])) {
                        singleComponents[25].setValue(8.5);
                        singleComponents[26].setValue(11.0);
                    } else {
                        singleComponents[25].setValue(8.2677165);// A4 size in inches
                        singleComponents[26].setValue(11.69291336);
                    }
                }));
        mb.setMinimumSize(mb.getPreferredSize());
        p.add(mb, 33289);
        addSettingRange(p, 25, 29, false, toggles);
        p.add(new JPanel(false),
                1055);
        p.clearConstraints();
        return p;
    }

    /**
     * Displays help dialog with instructions.
     */
    @Override
    public void onConfirm() {
        MainWindow.showHelp(texts[2], this, true);
    }

    /**
     * Loads the values, refreshing the font preview once afterwards.
     */
    @Override
    public void loadAll(boolean b) {
        updatingFont = true;
        super.loadAll(b);
        updatingFont = false;
        updateFontPreview();
    }

    /**
     * Closes the dialog through its owner.
     */
    @Override
    public void close() {
        defaults.closeDialog(2);
    }

    /**
     * After the settings were saved, the font preview shows the saved font.
     */
    @Override
    public void onSave() {
        updateFontPreview();
    }

    /**
     * Select the CSD tab.
     */
    public void selectPreviewTab() {
        tabs.setSelectedComponent(csd);
    }

    /**
     * Select the options tab.
     */
    public void selectOptionsTab() {
        tabs.setSelectedComponent(options);
    }

    /**
     * Updates font preview with the selected font name.
     */
    public void updateFontPreview() {
        if (updatingFont || (singleComponents[90] == null)) {
            return;
        }
        String familyName = (String) ((ValueHolder2)
                singleComponents[90].getEditor())
                .getValue2();

        for (int j = 0; j < 4; j++) {
            Font font = new Font(familyName,
                    ((j & 1) == 0
                            ? Font.PLAIN
                            : Font.BOLD)
                            | ((j & 2) == 0
                            ? Font.PLAIN
                            : Font.ITALIC),
                    fontToggles[j].getFont().getSize());
            fontToggles[j].setFont(font);
            fontToggles[j].repaint();
        }
        csd.revalidate();
    }

    /**
     * Creates the options panel for additional print options.
     */
    public JPanel createOptionsPanel() {
        GridBagPanel p = new GridBagPanel();

        addSettings(p, new int[]{36, 37, 23},
                true, toggles);

        p.addLabel(texts[7],
                33801);
        addSettingRange(p, 38, 40, false, toggles);

        p.addLabel(texts[18],
                33801);
        addSettingRange(p, 87, 89, false, toggles);

        p.add(new JPanel(false),
                1439);
        p.clearConstraints();
        return p;
    }

    /**
     * Refreshes the entire dialog and font preview.
     */
    @Override
    public void refresh() {
        super.refresh();
        updateFontPreview();
    }

    static {
        String[] strings = new String[20];
        int count = 0;
        String input = "";
        int length = ""
                .length();
        char chunkLength = '\u0007';
        int offset = -1;
        outer:
        while (true) {
            int key = 38;
            offset++;
            String chunk = input.substring(offset, offset + chunkLength);
            int part = -1;
            while (true) {
                String decoded = decrypt(key, decodeChars(chunk));
                switch (part) {
                    case 0:
                        strings[count++] = decoded;
                        if ((offset += chunkLength) < length) {
                            chunkLength = input.charAt(offset);
                            break;
                        }
                        texts = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((offset += chunkLength) < length) {
                            chunkLength = input.charAt(offset);
                            continue outer;
                        }
                        input = "";
                        length = ""
                                .length();
                        chunkLength = '\u000f';
                        offset = -1;
                        break;
                }
                key = 21;
                offset++;
                chunk = input.substring(offset, offset + chunkLength);
                part = 0;
            }
        }
    }

    private static char[] decodeChars(String encStr) {
        char[] chars = encStr.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int x;
            switch (i % 7) {
                case 0:
                    x = 31;
                    break;
                case 1:
                    x = 85;
                    break;
                case 2:
                    x = 39;
                    break;
                case 3:
                    x = 56;
                    break;
                case 4:
                    x = 127;
                    break;
                case 5:
                    x = 6;
                    break;
                default:
                    x = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ x));
        }
        return new String(chars).intern();
    }
}
