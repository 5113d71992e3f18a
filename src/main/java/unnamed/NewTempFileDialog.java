/*
 * Modal form for creating a named temporary file and registering it with the manager's registry
 * and view. On confirm it checks that the name is non-empty and unused, creates the file in the
 * registry's temp directory, and puts a ReorderItem at the front of the item list and in the name
 * map. It then asks the view to add the entry with the chosen selection and hidden options. If the
 * view refuses, the file is deleted and the item is taken back out of the map, the list and the
 * view, so they agree again. The manager reuses one instance and calls resetFields before each
 * showing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class NewTempFileDialog extends SolsaVoDialog implements ActionListener {

    /**
     * This is the name the new item is registered under; it is checked against itemsByName before
     * any file is created.
     */
    private final JTextField nameField;
    /**
     * The three radio buttons share one ButtonGroup, and their state maps to the select and
     * moveCursor flags passed to addEntry.
     */
    private final JRadioButton moveCursorButton;
    private final JRadioButton selectOnlyButton;
    private final JRadioButton noSelectButton;
    private final JCheckBox hiddenCheck;
    /**
     * This is the manager that owns the dialog; through its owner field it reaches the shared
     * items list, the name map, the temp directory and the view.
     */
    final TempFileManager parent;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[17];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u001f';
        int position = -1;
        outer: while (true) {
            int key = 14;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        table[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        strings = table;
                        break outer;
                    default:
                        table[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\'';
                        position = -1;
                        break;
                }
                // This is the second data run; when it is used up, the finished table is published
                // to strings.
                key = 65;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    NewTempFileDialog(TempFileManager parent) {
        // The dialog is modal, so setVisible(true) in the manager blocks until the form is hidden.
        super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.parent = parent;
        setTitle(strings[13]);
        GridBagPanel panel = new GridBagPanel();
        getContentPane().add(panel);

        String labelText = strings[4];
        panel.addLabel(labelText, 34305);

        nameField = new ConfiguredTextField(30, labelText);
        panel.add(nameField, 3);
        moveCursorButton = new JRadioButton(strings[7]);
        panel.add(moveCursorButton, 33793);
        selectOnlyButton = new JRadioButton(strings[3]);
        panel.add(selectOnlyButton, 33793);
        noSelectButton = new JRadioButton(strings[14]);
        panel.add(noSelectButton, 32769);
        hiddenCheck = new JCheckBox(strings[8]);
        panel.add(hiddenCheck, 32769);

        // Grouping makes the options mutually exclusive, and resetFields selects one of them
        // before each showing.
        ButtonGroup group = new ButtonGroup();
        group.add(moveCursorButton);
        group.add(selectOnlyButton);
        group.add(noSelectButton);

        panel.addButtonBar(strings[1], strings[10], 515, this);
        resetFields();
        panel.clearConstraints();
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[5])) {
            String name = nameField.getText();
            // Each early return leaves the dialog open so the user can correct the name.
            if (name.isEmpty()) {
                Dialogs.showMessage(this, strings[9]);
                return;
            }
            // Names must be unique in the registry map, and this check runs before any file is
            // created, so a rejected name leaves nothing on disk.
            if (parent.owner.itemsByName.containsKey(name)) {
                Dialogs.showMessage(this,
                        strings[12] + name + strings[15]);
                return;
            }
            File newFile;
            try {
                // The file is created in the registry's tempDir; File.createTempFile uses the
                // system temp directory when that directory is null.
                newFile = File.createTempFile(
                        strings[16], strings[2], parent.owner.tempDir);
            } catch (IOException ex) {
                String msg = ErrorMessages.messageOf(ex);
                Dialogs.showMessage(this, strings[0] + msg);
                return;
            }
            ReorderItem item = new ReorderItem(name, newFile);
            // The item is put at index 0 and in the map before the view is asked, so the refreshed
            // list already shows it at the top.
            parent.owner.items.add(0, item);
            parent.owner.itemsByName.put(name, item);
            parent.refreshList();
            // With select-only chosen, select is true and moveCursor false; move-cursor gives both
            // true; no-select gives both false.
            boolean select = !noSelectButton.isSelected();
            boolean moveCursor = moveCursorButton.isSelected();
            if (parent.owner.view.addEntry(name, newFile, select, moveCursor, hiddenCheck.isSelected())) {
                setVisible(false);
            } else {
                // When the view rejects the entry, the item is removed from the map and the list
                // and both list and view are refreshed, so nothing still refers to it.
                FileUtil.deleteOrLog(newFile, strings[6]);
                parent.owner.itemsByName.remove(name);
                parent.owner.items.remove(item);
                parent.refreshList();
                parent.owner.view.update(parent.owner.currentItems());
            }
        } else if (command.equals(strings[11])) {
            // Cancel only hides the form, so the manager can reuse it.
            setVisible(false);
        }
    }

    /**
     * This method is final because the constructor calls it, and the manager calls it again before
     * each showing to restore the defaults: an empty name, select-only and hidden checked.
     */
    final void resetFields() {
        nameField.setText("");
        selectOnlyButton.setSelected(true);
        hiddenCheck.setSelected(true);
    }

    /**
     * Only a one-character chunk has its character XORed with a fixed value; longer chunks come
     * back unchanged.
     */
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 2;
        }
        return chars;
    }

    /**
     * Each character is XORed with key ^ mask, with the mask chosen by index % 7, and the result
     * is interned so equal strings share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
