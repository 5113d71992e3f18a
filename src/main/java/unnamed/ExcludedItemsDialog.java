/*
 * Shows a table of candidate items and lets the user copy the selected ones into the owning
 * TitleManager's table. reloadRows refills the table with three fixed rows, then one item for each
 * line of the owner's source text that parses, sorted, with repeats dropped, and then resizes the
 * dialog. Labels and action commands come from the strings array, which the static initializer
 * builds once and actionPerformed compares against.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

class ExcludedItemsDialog extends SolsaVoDialog implements ActionListener {

    private final StyledTable2 table;
    /**
     * This is the table's own model, cast once here, so rows added or cleared through it show in
     * the table directly.
     */
    private final ObjectTableModel model;
    /**
     * The owner's tableModel receives copied rows, and its source text feeds reloadRows.
     */
    final TitleManager owner;
    /**
     * This is filled once by the static initializer, and every label and command is picked by a
     * fixed index into it.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[8];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        outer: while (true) {
            int key = 100;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        table[count++] = decoded;
                        // After a chunk is stored, position lands on the character that gives the
                        // next chunk's length, and the loop goes on while one remains.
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
                        chunkLength = '\b';
                        position = -1;
                        break;
                }
                // This is the second data run: each later chunk is decoded with this key, and when
                // the run is used up the table is published to strings.
                key = 101;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    ExcludedItemsDialog(TitleManager manager) {
        super(manager.dialog);
        this.owner = manager;
        GridBagPanel panel = new GridBagPanel();
        getContentPane().add(panel);
        table = new ScrollableTable(this, 2, null, manager);
        table.setShowGrid(false);
        model = (ObjectTableModel) table.getModel();
        ViewportColorScrollPane scroll = new ViewportColorScrollPane(this, table, manager);
        panel.add(scroll, 543);
        panel.addButtonBar(strings[4], strings[7], 515, this);
        panel.clearConstraints();
        setTitle(strings[1]);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[3])) {
            int[] rows = table.getSelectedRows();
            // A selected row is copied only if the owner's model does not already report it as
            // contained, so pressing the button again adds nothing new.
            for (int row : rows) {
                ListItem2 item = (ListItem2) model.getRowValue(row);
                // A new ListItem2 is built from the selected one, so the owner's model holds its
                // own instance and not the object held by this dialog's model.
                ListItem2 clone = new ListItem2(item);
                if (!owner.tableModel.containsRow(clone)) {
                    owner.tableModel.addRow(clone);
                }
            }
        } else if (command.equals(strings[2])) {
            // The dialog is hidden rather than disposed, so it and its rows can be shown again.
            setVisible(false);
        }
    }

    public void reloadRows() {
        // Clearing first keeps repeated reloads from stacking rows.
        model.clearRows();
        try {
            model.addRow(new ListItem2(strings[0]));
            model.addRow(new ListItem2(strings[6]));
            model.addRow(new ListItem2(strings[5]));
        } catch (SyntaxException ex) {
            // remaining default rows are skipped
        }
        // Source lines are gathered and sorted apart from the model, so the three fixed rows stay
        // at the top whatever the sort order.
        List<ListItem2> list = new ArrayList<>();
        // String.split drops trailing empty strings, so a final newline adds no extra line.
        String[] parts = owner.source.getText().split("\n");
        for (String part : parts) {
            try {
                list.add(new ListItem2(part));
            } catch (SyntaxException ex) {
                // lines that do not parse are skipped
            }
        }
        Collections.sort(list);
        for (ListItem2 item : list) {
            // Items already present are skipped, including a line that repeats a fixed row or an
            // earlier line.
            if (!model.containsRow(item)) {
                model.addRow(item);
            }
        }
        pack();
    }

    /**
     * Only a one-character chunk has its character XORed with a fixed value; longer chunks come
     * back unchanged.
     */
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    /**
     * Each character is XORed in place with key ^ mask, where the mask is chosen by index % 7;
     * index 8 gives 8 % 7 = 1, so the case 1 mask applies. Interning makes equal decoded strings
     * share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
