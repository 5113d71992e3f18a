package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for editing or adding an entry in the FileListPanel.
 * Supports regular and two-column modes.
 */
@SuppressWarnings("serial")
class EntryEditDialog extends SolsaVoDialog implements ActionListener {

    private JTextField pathField;       // Main path field
    private JTextField secondField;     // Second path field (two-column only)
    private MenuItemEntry entry;        // Entry being edited
    private int rowIndex;              // Row index for table updates
    private boolean directoryMode;      // Whether the chooser fills the second field
    private boolean previousFilterFlag; // Previous file filter state

    final FileListPanel fileListPanel;

    private static final String[] labels;

    /**
     * Constructor: builds the UI and sets up listeners.
     */
    EntryEditDialog(FileListPanel p, Window parent) {
        this.fileListPanel = p;
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        buildLayout();
    }

    /**
     * Handles button actions: save, cancel, and file chooser.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(labels[1])) {
            // Save/Add button
            String text = pathField.getText();
            if (fileListPanel.twoColumn) {
                text = text + "" + secondField.getText();
            }
            if (entry == null) {
                fileListPanel.model.addRow(new MenuItemEntry(text, true, null));
            } else {
                entry.text = text;
                fileListPanel.model.fireTableRowsUpdated(rowIndex,
                        rowIndex);
            }
            setVisible(false);
        } else if (cmd.equals(labels[6])) {
            // Cancel button
            setVisible(false);
        } else if (cmd.startsWith(labels[9])) {
            // Browse button(s)
            boolean folderMode = cmd.equals(labels[3]);

            boolean built = fileListPanel.owner == null;
            if (built) {
                fileListPanel.owner = new FilterFileChooser(DialogType.CHOOSE,
                        this, "", EnumSet.noneOf(ChooserOption.class), null);
                fileListPanel.owner.getDialog().setModal(true);

                File defaultDir = DialogUtils.getDefaultDirectory();

                fileListPanel.owner.setCurrentDirectory(defaultDir);
                fileListPanel.owner.addActionListener(evt -> {
                    String command = evt.getActionCommand();
                    if (!command.equals(labels[5])) {
                        return;
                    }
                    File selected = fileListPanel.owner.getSelectedFile();
                    if (selected == null) {
                        return;
                    }
                    if (!directoryMode) {
                        pathField.setText(selected.getAbsolutePath());
                    } else {
                        secondField.setText(selected.getAbsolutePath());
                    }
                    fileListPanel.owner.showChooser(false);
                });
            }

            fileListPanel.owner.setDialogTitle(
                    fileListPanel.twoColumn && folderMode
                            ? labels[0]
                            : fileListPanel.title);

            fileListPanel.owner.setFileSelectionMode(
                    fileListPanel.twoColumn && !folderMode
                            ? JFileChooser.FILES_AND_DIRECTORIES
                            : JFileChooser.DIRECTORIES_ONLY);

            boolean flag = previousFilterFlag;
            if (fileListPanel.twoColumn && !directoryMode && !built) {
                previousFilterFlag = fileListPanel.owner.getFileFilter()
                        == FileListPanel.fileFilter;
            }

            if (directoryMode != folderMode || built) {
                fileListPanel.owner.resetChoosableFileFilters();
                if (fileListPanel.twoColumn && !folderMode) {
                    fileListPanel.owner.addChoosableFileFilter(
                            FileListPanel.fileFilter);
                    fileListPanel.owner.setFileFilter(built || flag
                            ? FileListPanel.fileFilter
                            : fileListPanel.owner.getAcceptAllFileFilter());
                }
            }

            directoryMode = folderMode;
            fileListPanel.owner.showChooser(true);
        }
    }

    /**
     * Set the entry to edit and row index for table update.
     * If entry is null, assumes a new item.
     */
    public void setEntry(MenuItemEntry e, int row) {
        entry = e;
        rowIndex = row;

        if (entry == null) {
            // Adding new entry: clear fields and set title
            String fileTitle = fileListPanel.title;
            setTitle(labels[2] + fileTitle);
            pathField.setText("");
            if (secondField != null) {
                secondField.setText("");
            }
        } else {
            // Editing existing entry: load data into fields
            String fileTitle = fileListPanel.title;
            setTitle(labels[13] + fileTitle);
            pathField.setText(entry.getPart(0));
            if (secondField != null) {
                secondField.setText(entry.getPart(1));
            }
        }
        pack();
    }

    /**
     * Builds the dialog layout with path fields, buttons, and labels.
     */
    private void buildLayout() {
        String fileTitle = fileListPanel.title;
        setTitle(labels[7] + fileTitle);

        GridBagPanel p = new GridBagPanel();
        getContentPane().add(p);

        String labelText = fileListPanel.twoColumn
                ? labels[4]
                : labels[14];

        p.addLabel(labelText,
                16896);
        pathField = new ConfiguredTextField(30, labelText);
        p.add(pathField,
                650);

        p.addButton(labels[8], 641, this);

        if (fileListPanel.twoColumn) {
            labelText = labels[12];
            p.addLabel(labelText,
                    16896);
            secondField = new ConfiguredTextField(30, labelText);
            p.add(secondField,
                    522);
            p.addButton(labels[9], 641, this).setActionCommand(labels[11]);
        }

        p.addButtonBar(labels[10], labels[15],
                515,
                this);
        p.clearConstraints();
    }

    static {
        String[] strings = new String[16];
        int count = 0;
        String input = "";
        int length = ""
                .length();
        char chunkLength = '\u0012';
        int offset = -1;
        outer:
        while (true) {
            int key = 66;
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
                        labels = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((offset += chunkLength) < length) {
                            chunkLength = input.charAt(offset);
                            continue outer;
                        }
                        input = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                        break;
                }
                key = 2;
                offset++;
                chunk = input.substring(offset, offset + chunkLength);
                part = 0;
            }
        }
    }

    private static char[] decodeChars(String encStr) {
        char[] b = encStr.toCharArray();
        if (b.length < 2) {
            b[0] ^= 0xc;
        }
        return b;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int state;
            switch (i % 7) {
                case 0:
                    state = 100;
                    break;
                case 1:
                    state = 71;
                    break;
                case 2:
                    state = 127;
                    break;
                case 3:
                    state = 6;
                    break;
                case 4:
                    state = 107;
                    break;
                case 5:
                    state = 95;
                    break;
                default:
                    state = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ state));
        }
        return new String(chars).intern();
    }
}
