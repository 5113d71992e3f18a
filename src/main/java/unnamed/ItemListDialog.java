/*
 * A list window over the PairEditor's model of name/value entries, with buttons to add, edit,
 * delete and sort entries and to close. It copies owner.entries into the model on construction,
 * and when the OK command closes it, owner.syncFromModel pushes the model back. Adding and editing
 * go through one lazily created ItemEditDialog that is reused. Buttons that need a selection are
 * enabled only while a list row is selected.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JList;

import solsavo.tool.SolsaVoDialog;

public class ItemListDialog extends SolsaVoDialog implements ActionListener {
    /**
     * Row of action buttons whose enabled state follows the list selection.
     */
    private ButtonBar buttons;
    private JList<NameValuePair> list;
    /**
     * Created on first use and then reused for every add and edit.
     */
    private ItemEditDialog editDialog;
    /**
     * Holds the shared model, the entries it is loaded from, the title and the editorDialog
     * reference cleared in dispose.
     */
    final PairEditor owner;

    public ItemListDialog(PairEditor owner, Window owner2) {
        super(owner2);
        this.owner = owner;
        buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Stays -1 for an unknown command; each hash case is confirmed with equals before an
        // action is chosen.
        int action = -1;
        // Map the command string to an action.
        switch (command.hashCode()) {
            case -1850743644:
                if (command.equals(strings[8])) {
                    action = 3;
                }
                break;
            case 2524:
                if (command.equals(strings[5])) {
                    action = 0;
                }
                break;
            case 78208:
                if (command.equals(strings[9])) {
                    action = 1;
                }
                break;
            case 2155050:
                if (command.equals(strings[1])) {
                    action = 2;
                }
                break;
            case 304306290:
                if (command.equals(strings[10])) {
                    action = 4;
                }
                break;
            default:
                break;
        }
        switch (action) {
            // Pushes the model back to the owner before disposing; closing through other paths
            // skips this sync.
            case 0:
                this.owner.syncFromModel();
                this.dispose();
                break;
            case 1:
                this.showEditor(null, null, null);
                break;
            case 2: {
                // Relies on the row being disabled when nothing is selected, since getElementAt is
                // given the selected index directly.
                int selectedIndex = this.list.getSelectedIndex();
                if (this.editDialog == null) {
                    this.editDialog = new ItemEditDialog(this.owner, this);
                }

                this.editDialog.setItem(this.owner.model.getElementAt(selectedIndex));
                this.editDialog.setLocationRelativeTo(this);
                this.editDialog.setVisible(true);
                break;
            }
            case 3: {
                // The item's String.valueOf text goes into the question; only a result code of 0
                // goes on to remove the item.
                int selectedIndex = this.list.getSelectedIndex();
                String itemText = String.valueOf(this.owner.model.getElementAt(selectedIndex));
                if (Dialogs.showQuestion(
                        this,
                        strings[12] + itemText + strings[7],
                        strings[2],
                        strings[4],
                        strings[5]
                ).code() != 0) {
                    return;
                }

                this.owner.model.remove(selectedIndex);
                break;
            }
            case 4: {
                // Sorts a snapshot by name using TextUtil.compareNames, breaking ties by value's
                // natural String order. It then overwrites the model index by index, so the size
                // is unchanged and the model receives one set per entry.
                Object[] items = this.owner.model.toArray();
                Arrays.sort(items, (o1, o2) -> {
                    NameValuePair first = (NameValuePair) o1;
                    NameValuePair second = (NameValuePair) o2;
                    int result = TextUtil.compareNames(first.name, second.name);
                    if (result != 0) {
                        return result;
                    }
                    return first.value.compareTo(second.value);
                });

                for (int i = 0; i < items.length; ++i) {
                    this.owner.model.set(i, (NameValuePair) items[i]);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void dispose() {
        // Clears the owner's editorDialog reference once this window is gone.
        super.dispose();
        this.owner.editorDialog = null;
    }

    /**
     * Opens the editor for a new entry pre-filled with name and value, which may be null.
     */
    public void showEditor(Component component, String name, String value) {
        if (this.editDialog == null) {
            this.editDialog = new ItemEditDialog(this.owner, this);
        }

        this.editDialog.loadValues(name, value);
        // When called with a component while this list is hidden, the editor is placed over that
        // component; otherwise it is placed over this dialog.
        if (component != null && !this.isVisible()) {
            this.editDialog.setLocationRelativeTo(component);
        } else {
            this.editDialog.setLocationRelativeTo(this);
        }

        this.editDialog.setVisible(true);
    }

    private void buildUi() {
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window runs the dispose override
        // above.
        this.setDefaultCloseOperation(2);
        this.addWindowListener(new WindowCloser(this));
        this.setTitle(this.owner.title + "");
        GridBagPanel pnl = new GridBagPanel();
        this.getContentPane().add(pnl);
        this.list = new DropIndicatorList<>(this.owner.title + "");
        this.list.setModel(this.owner.model);
        // Sizing the model first and then setting each index replaces any earlier contents with
        // owner.entries in the same order.
        this.owner.model.setSize(this.owner.entries.size());

        for (int i = 0; i < this.owner.entries.size(); ++i) {
            this.owner.model.set(i, this.owner.entries.get(i));
        }

        // 0 is ListSelectionModel.SINGLE_SELECTION, so the edit and delete actions each see one
        // selected index.
        this.list.setSelectionMode(0);
        // Adjusting events are ignored, so the buttons update once per completed selection change.
        this.list.addListSelectionListener(selectionEvent -> {
            if (!selectionEvent.getValueIsAdjusting()) {
                this.setButtonsEnabled(this.list.getSelectedIndex() != -1);
            }
        });
        ScrollPane scr = new ScrollPane(this.list, 15, 1);
        pnl.addWithFlags(scr, 542, 3);
        this.buttons = pnl.addButtonRow(strings[6], 1, this, 16913);
        pnl.addButtonBar(strings[3], strings[5], 515, this);
        pnl.clearConstraints();
        this.pack();
        // No row is selected yet, so the selection-dependent buttons start disabled.
        this.setButtonsEnabled(false);
    }

    /**
     * Toggles the whole button row, then re-enables two buttons found by label, so those two stay
     * usable with or without a selection.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.buttons.setButtonsEnabled(enabled);
        this.buttons.findButton(strings[0]).setEnabled(true);
        this.buttons.findButton(strings[11]).setEnabled(true);
    }

    /**
     * Labels and messages for this dialog, read by fixed index; filled once by the static
     * initializer.
     */
    private static final String[] strings;

    /**
     * A one-character string gets an extra XOR with 23 before decrypt runs.
     */
    private static char[] toChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) {
            ch[0] ^= 23;
        }


        return ch;
    }

    /**
     * Each character is XORed with len and with one of seven key values chosen by i % 7, in place;
     * the result is interned.
     */
    private static String decrypt(int len, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ len ^ (i % 7 == 0 ? 81 :
                    i % 7 == 1 ? 2 :
                            i % 7 == 2 ? 15 :
                                    i % 7 == 3 ? 36 :
                                            i % 7 == 4 ? 42 :
                                                    i % 7 == 5 ? 110 :
                                                            23));
        }
        return new String(chars).intern();
    }

    // Decodes the obfuscated string table.
    static {
        // Reads length-prefixed segments, decodes them into temp in order, and publishes temp as
        // strings when the input is used up.
        String[] temp = new String[13];
        int count1 = 0;
        String chars = "";
        int charsLength = "".length();
        int segmentLength = 3;
        int offset = -1;
        outer:
        while (true) {
            int len = 64;
            String substring = chars.substring(++offset, offset + segmentLength);
            int stage = -1;
            while (true) {
                String decoded = decrypt(len, toChars(substring));
                if (stage == 0) {
                    temp[count1++] = decoded;
                    if ((offset += segmentLength) < charsLength) {
                        segmentLength = chars.charAt(offset);
                    } else {
                        strings = temp;
                        break outer;
                    }
                } else {
                    temp[count1++] = decoded;
                    if ((offset += segmentLength) < charsLength) {
                        segmentLength = chars.charAt(offset);
                        continue outer;
                    }
                    chars = "";
                    charsLength = "".length();
                    segmentLength = '\f';
                    offset = -1;
                }
                len = 99;
                substring = chars.substring(++offset, offset + segmentLength);
                stage = 0;
            }
        }
    }
}
