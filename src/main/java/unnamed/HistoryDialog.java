/*
 * Shows a dialog with an editable undo combo box, filled from supplied items or from recent
 * entries, and passes confirmed text to a ResultCallback. Entries live in a static map shared by
 * all dialogs, with one list per key plus a list under a fixed table key, each newest-first and
 * capped at ten. Confirming non-empty text records it, closes the dialog unless the pin toggle is
 * on, then calls back with the initial text, the entered text, the dialog and the index; the other
 * command clears the initial text and closes without a call. The constructor builds, packs and
 * shows the dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class HistoryDialog {
    private final JDialog dialog;
    private final String key;
    private final ToggleIconButton pinButton;
    private final ResultCallback callback;
    private final int index;
    private final UndoComboBox<String> combo;
    private String selectedText;
    /**
     * Null until the first recordHistory call creates it, which is why populateItems checks it;
     * being static, it outlives each dialog.
     */
    private static Map<String, List<String>> history;

    private static final String[] strings;

    public HistoryDialog(Component parent, String key, String initialText, ResultCallback callback, String[] items, String hint, int index) {
        this.callback = callback;
        this.selectedText = initialText;
        this.key = key;
        this.index = index;

        this.dialog = SolsaVoDialog.createDialog(parent);
        this.dialog.setTitle(strings[11] + this.key);
        // 2 is WindowConstants.DISPOSE_ON_CLOSE: closing the window frees it and never reaches the
        // callback.
        this.dialog.setDefaultCloseOperation(2);

        GridBagPanel mainPanel = new GridBagPanel();
        this.dialog.getContentPane().add(mainPanel);

        this.pinButton = new ToggleIconButton(strings[15], strings[4], IconFactory.getIcon(IconKey.PIN), IconFactory.getIcon(IconKey.PIN_OFF), strings[8], false);
        this.pinButton.setMargin(new Insets(0, 0, 0, 0));
        mainPanel.add(this.pinButton, 1 | 2 << 8 | 128 << 8);

        String expressionLabel = strings[12];
        mainPanel.addLabel(expressionLabel, 1 | 6 << 8 | 128 << 8);

        this.combo = new UndoComboBox<>(expressionLabel);
        mainPanel.add(this.combo, 3 | 1 | 0);

        this.populateItems(items);

        this.combo.setEditable(true);

        // Selected after setEditable, so on an editable combo box the hint can appear as entered
        // text even when it is not one of the listed items.
        this.combo.setSelectedItem(hint);

        // Handles the button bar by command string. The text is recorded before the dialog is
        // disposed and before the callback runs, so the history holds it whatever the callback
        // does; null or empty text only shows a warning and leaves the dialog open.
        ActionListener buttonListener2 = event -> {
            String command = event.getActionCommand();
            if (command.equals(strings[6])) {
                String entered = this.combo.getString();
                if (entered != null && !entered.isEmpty()) {
                    recordHistory(entered, this.key);
                    // With the pin on, the dialog stays open for further entries, and the callback
                    // still gets it as its parent component.
                    if (!this.pinButton.isSecondIconSelected()) {
                        this.dialog.dispose();
                    }

                    this.callback.onResult(this.selectedText, entered, this.dialog, this.index);
                } else {
                    Dialogs.showWarning(this.dialog, strings[13]);
                }
            } else if (command.equals(strings[7])) {
                // Second command path: the initial text is dropped and the callback is never
                // called.
                this.selectedText = null;
                this.dialog.dispose();
            }

        };
        mainPanel.addButtonBar(strings[1], strings[9], 1 | 2 | 512, buttonListener2);
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(parent);
        this.dialog.setVisible(true);
    }

    /**
     * Moves item to the front of the key's list and of the shared list: the first equal entry is
     * removed, the item is inserted at index 0, and the list is cut back to ten. Example: [a, b,
     * c] with b gives [b, a, c]; an eleventh distinct entry drops the oldest.
     */
    public static void recordHistory(String item, String key) {
        if (history == null) {
            history = new HashMap<>();
        }

        List<String> itemsKey = history.computeIfAbsent(key, mapKey -> new ArrayList<>());
        itemsKey.remove(item);
        itemsKey.add(0, item);
        // Each call adds at most one entry, so dropping a single tail element keeps the cap.
        if (itemsKey.size() > 10) {
            itemsKey.remove(itemsKey.size() - 1);
        }

        List<String> itemsCommon = history.computeIfAbsent(strings[10], mapKey -> new ArrayList<>());
        itemsCommon.remove(item);
        itemsCommon.add(0, item);
        if (itemsCommon.size() > 10) {
            itemsCommon.remove(itemsCommon.size() - 1);
        }

    }

    /**
     * Supplied items are added as given, with no limit or duplicate check. Otherwise the key's
     * list is read first, then the list under another table key, skipping repeats through added
     * and stopping at ten. Example: 7 key entries and 6 others, of which 2 repeat, give the 7 plus
     * the first 3 new ones.
     */
    private void populateItems(String[] items) {
        if (items != null) {
            for (String item : items) {
                this.combo.addItem(item);
            }

        } else {
            int count = 0;
            Collection<String> added = new HashSet<>();
            List historyEntry;
            String historyItem;
            if (history != null) {
                historyEntry = (List) history.get(this.key);
                if (historyEntry != null) {
                    for (int i = 0; i < historyEntry.size() && count < 10; ++i) {
                        historyItem = (String) historyEntry.get(i);
                        if (!added.contains(historyItem)) {
                            this.combo.addItem(historyItem);
                            added.add(historyItem);
                            ++count;
                        }
                    }
                }

                historyEntry = (List) history.get(strings[3]);
                if (historyEntry != null) {
                    for (int i = 0; i < historyEntry.size() && count < 10; ++i) {
                        historyItem = (String) historyEntry.get(i);
                        if (!added.contains(historyItem)) {
                            this.combo.addItem(historyItem);
                            added.add(historyItem);
                            ++count;
                        }
                    }
                }
            }

            // Each fixed table entry is appended only while fewer than ten items are listed.
            if (count < 10 && !added.contains(strings[14])) {
                this.combo.addItem(strings[0]);
                ++count;
            }

            if (count < 10 && !added.contains(strings[5])) {
                this.combo.addItem(strings[2]);
            }

        }
    }

    // Decodes the obfuscated string table in two passes with different keys.
    static {
        // Fills the sixteen-entry table read by every strings lookup in this class; it runs once
        // when the class loads, before any dialog is built.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0010';
        int pos = -1;
        outer:
        while (true) {
            int key = 125;
            ++pos;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 57;
                ++pos;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    // Masks each character with the key and a mask chosen by its position.
    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 112;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
