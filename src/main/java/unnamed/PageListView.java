package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PageListView {
    private static final String[] strings;
    private final TooltipList<String> pageList;
    private final DefaultListModel<String> pageModel;
    private final JPanel cardPanel;
    private final CardLayout cards;
    private final NumberedListModel selection = new NumberedListModel();
    private TreeSource listener;
    private boolean updating;
    private final transient ItemsListener stateHandler = state -> SwingUtilities.invokeLater(() -> this.applyState(state));

    public PageListView() {
        this.pageList = new TooltipList<>(strings[5]);
        this.pageList.setModel(this.selection);
        this.pageList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                this.fireSelection();
            }
        });
        this.pageModel = new DefaultListModel<>();
        TooltipList modelView = new TooltipList<>(strings[3]);
        modelView.setModel(this.pageModel);
        modelView.setEnabled(false);
        this.cardPanel = new JPanel();
        this.cards = new CardLayout();
        this.cardPanel.setLayout(this.cards);
        JScrollPane listScroller = new JScrollPane(this.pageList);
        this.cardPanel.add(listScroller, strings[4]);
        this.cardPanel.add(modelView, strings[1]);
        this.cards.show(this.cardPanel, strings[4]);
        this.cardPanel.setPreferredSize(new Dimension(0, 0));
        this.cardPanel.setMinimumSize(new Dimension(0, 0));
    }

    public JComponent getComponent() {
        return this.cardPanel;
    }

    public void setListener(TreeSource listener) {
        if (this.listener != null) {
            this.listener.removeViewListener(this.stateHandler);
        }
        this.listener = listener;
        if (listener != null) {
            listener.addViewListener(this.stateHandler);
        } else {
            this.selection.setItems(null);
            this.cards.show(this.cardPanel, strings[4]);
        }
    }

    private void fireSelection() {
        if (this.updating || this.listener == null) {
            return;
        }
        this.listener.select(this.selection.getItems(), this.pageList.getSelectedIndex());
    }

    private void applyState(ItemsEvent state) {
        if (this.listener == null) {
            return;
        }
        this.updating = true;
        if (state.isRecursive()) {
            this.selection.setItems(state.getItems());
        }
        this.pageList.setEnabled(state.isVisible());
        int index = state.getIndex();
        if (this.pageList.getSelectedIndex() != index) {
            if (index < 0) {
                this.pageList.clearSelection();
            } else {
                this.pageList.setSelectedIndex(index);
            }
        }
        String label = state.getLabel();
        if (label != null) {
            this.pageModel.clear();
            this.pageModel.addElement(label);
        }
        this.cards.show(this.cardPanel, label != null ? strings[0] : strings[2]);
        this.updating = false;
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            int key = 45;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int part = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (part) {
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
                        chunkLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 83;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                part = 0;
            }
        }
    }

    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x62;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
