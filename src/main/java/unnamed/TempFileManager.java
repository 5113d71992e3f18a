package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class TempFileManager extends SolsaVoDialog implements ActionListener {

    private DropIndicatorList<ReorderItem> list;
    private DefaultListModel<ReorderItem> listModel;
    private ButtonBar buttons;
    private NewTempFileDialog addDialog;
    final TempFileRegistry owner;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[17];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0002';
        int position = -1;
        outer: while (true) {
            int key = 42;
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
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 51;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public TempFileManager(TempFileRegistry owner, JDialog parent) {
        super(parent);
        this.owner = owner;
        buildUi();
    }

    public TempFileManager(TempFileRegistry owner, JFrame parent) {
        super(parent);
        this.owner = owner;
        buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[15])) {
            int selectedIndex = list.getSelectedIndex();
            ReorderItem item = listModel.getElementAt(selectedIndex);
            String itemName = item.getName();
            if (Dialogs.confirm(this,
                    strings[7] + itemName + strings[13], strings[16], strings[3], strings[10]).code() == 0) {
                File file = item.file();
                if (file.exists() && !file.delete()) {
                    Dialogs.showMessage(this, strings[5] + file.getAbsolutePath() + strings[1]);
                } else {
                    listModel.remove(selectedIndex);
                    owner.itemsByName.remove(item.getName());
                    owner.items.remove(item);
                    owner.view.update(owner.currentItems());
                }
            }
        } else if (command.equals(strings[14])) {
            Collections.sort(owner.items);
            refreshList();
            owner.view.update(owner.currentItems());
        } else if (command.equals(strings[8])) {
            showAddDialog((Component) null);
        } else if (command.equals(strings[4])) {
            int idx = list.getSelectedIndex();
            ReorderItem entry = listModel.getElementAt(idx);
            if (entry != null) {
                owner.view.open(entry.file());
            }
        } else if (command.equals(strings[0])) {
            dispose();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        owner.dialog = null;
    }

    public void buildUi() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(strings[6]);
        GridBagPanel panel = new GridBagPanel();
        getContentPane().add(panel);

        list = new ReorderList(this, strings[9]);
        listModel = new DefaultListModel<>();
        list.setModel(listModel);
        refreshList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(event -> {
            if (event.getValueIsAdjusting()) {
                return;
            }
            updateButtons(list.getSelectedIndex() != -1);
        });

        ScrollPane scroll = new ScrollPane(list, 15, 1);
        panel.addWithFlags(scroll, 542, 3);
        buttons = panel.addButtonRow(strings[12], 1, this, 16913);
        panel.addButtonBar(strings[10], strings[10], 515, this);
        panel.clearConstraints();
        pack();
        updateButtons(false);
    }

    public void showAddDialog(Component relativeTo) {
        if (addDialog == null) {
            addDialog = new NewTempFileDialog(this);
        }
        addDialog.setLocationRelativeTo(relativeTo != null && !isVisible() ? relativeTo : this);
        addDialog.resetFields();
        addDialog.setVisible(true);
    }

    private void updateButtons(boolean enabled) {
        buttons.setButtonsEnabled(enabled);
        buttons.findButton(strings[11]).setEnabled(owner.tempDir != null);
        buttons.findButton(strings[2]).setEnabled(true);
    }

    final void refreshList() {
        listModel.removeAllElements();
        for (ReorderItem item : owner.items) {
            listModel.addElement(item);
        }
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
