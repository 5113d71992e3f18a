package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.util.EnumSet;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.DebugContext;

class ArraySizeEditor extends JPanel implements TreeCellEditor {

    private final JTree tree;
    private final EventSource actions;
    private final JSlider arraySlider;
    private final JLabel sizeLabel;
    private final JButton resizeButton;
    private Object editValue;
    private final BorderLayout layout;
    private final ValuePairListener callbacks;
    private boolean updatingSlider;
    ValueNode3 arrayValue;
    private static Font lastFont;
    private static Font derivedFont;
    static JButton sharedButton;
    private static final String[] labels;

    ArraySizeEditor(final JTree tree, final EventSource actions, final ValuePairListener callbacks) {
        super(false);
        this.tree = tree;
        this.actions = actions;
        this.callbacks = callbacks;
        this.layout = new BorderLayout();
        setLayout(this.layout);
        this.resizeButton = new ResizeButton(this, labels[9]);
        ToolTipManager.sharedInstance().registerComponent(this);
        this.resizeButton.setVisible(false);
        this.resizeButton.addActionListener((ActionEvent event) -> openArraySizeDialog());
        add(this.resizeButton, labels[3]);
        this.arraySlider = new JSlider();
        this.arraySlider.getAccessibleContext().setAccessibleName(labels[6]);
        this.arraySlider.setBorder(ColorScheme.getInstance().getDefaultBorder());
        add(this.arraySlider, labels[1]);
        this.sizeLabel = new JLabel("");
        this.arraySlider.addChangeListener((ChangeEvent event) -> {
            if (this.updatingSlider) {
                return;
            }
            int i = this.arraySlider.getValue();
            if (this.arrayValue != null) {
                Object value = this.arrayValue.getValue();
                synchronized (value) {
                    if (this.arrayValue.getHeight() == i) {
                        return;
                    }
                    this.arrayValue.setWidth(i);
                }
            }
            this.sizeLabel.setText(String.valueOf(i));
            applySelection();
        });
        add(this.sizeLabel, labels[2]);
        setOpaque(false);
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Font font = getFont();
        if (font != null) {
            FontMetrics fontMetrics = getFontMetrics(font);
            size.width = this.resizeButton.getPreferredSize().width + 8 * fontMetrics.getHeight();
        }
        return size;
    }

    public void doLayout() {
        Font font = getFont();
        if (font != null) {
            FontMetrics fontMetrics = getFontMetrics(font);
            this.layout.setHgap((fontMetrics.getHeight() + 1) / 2);
        }
        super.doLayout();
    }

    public Object getCellEditorValue() {
        return this.editValue;
    }

    public boolean isCellEditable(EventObject event) {
        TreePath selectionPath = this.tree.getSelectionPath();
        if (selectionPath == null) {
            return false;
        }
        Object lastComponent = selectionPath.getLastPathComponent();
        Object userObject = ((ItemCollection) lastComponent).getUserObject();
        if (!(userObject instanceof ValueNode3)) {
            return false;
        }
        ValueNode3 node = (ValueNode3) userObject;
        return (node.getFlags().contains(Modifier.CATEGORY_ARBITRARY_SIZE)) || (node.getWidth() - node.getIndex() > 0);
    }

    public boolean shouldSelectCell(EventObject event) {
        return true;
    }

    public boolean stopCellEditing() {
        return true;
    }

    public void cancelCellEditing() {
        this.editValue = null;
        this.arrayValue = null;
    }

    public void addCellEditorListener(CellEditorListener listener) {
    }

    public void removeCellEditorListener(CellEditorListener listener) {
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        this.updatingSlider = true;
        this.editValue = value;
        Object userObject = ((ItemCollection) value).getUserObject();
        if ((userObject instanceof ValueNode3)) {
            this.arrayValue = ((ValueNode3) userObject);
            this.arraySlider.setMinimum(0);
            updateSlider();
        }
        this.updatingSlider = false;
        return this;
    }

    private void updateSlider() {
        Object lock = this.arrayValue.getValue();
        synchronized (lock) {
            int i = this.arrayValue.getWidth() - this.arrayValue.getIndex();
            this.arraySlider.setVisible(i > 0);
            this.sizeLabel.setVisible(i > 0);
            this.arraySlider.setMaximum(Math.max(i, 0));
            this.arraySlider.setValue(this.arrayValue.getHeight());
            this.sizeLabel.setText(String.valueOf(this.arrayValue.getHeight()));
            this.resizeButton.setVisible(this.arrayValue.getFlags().contains(Modifier.CATEGORY_ARBITRARY_SIZE));
        }
    }

    private static Font deriveSmallFont(Font font) {
        if (!font.equals(lastFont)) {
            lastFont = font;
            derivedFont = font.deriveFont((float) (font.getSize() * 3 / 4));
        }
        return derivedFont;
    }

    private void openArraySizeDialog() {
        int i = this.arrayValue.getWidth();
        String message = labels[0];
        if (i > 1) {
            message = message + labels[7];
        }
        int j = i < 50 ? 100 : i * 2;
        String title = labels[5];
        Dialogs.showInputQuestion(this, message, title, String.valueOf(j), EnumSet.noneOf(DialogOption.class), input -> {
            if (input.isEmpty()) {
                return labels[4];
            }
            int k;
            try {
                k = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                return labels[8];
            }
            if (k < 1) {
                return labels[10];
            }
            Object lock = this.arrayValue.getValue();
            synchronized (lock) {
                this.arrayValue.setHeight(k);
            }
            applySelection();
            this.actions.addContextTask((DebugContext context) -> {
                SwingUtilities.invokeLater(() -> updateSlider());
                return true;
            });
            return null;
        });
    }

    private void applySelection() {
        TreePath selectionPath = this.tree.getSelectionPath();
        if (selectionPath == null) {
            return;
        }
        Object lastComponent = selectionPath.getLastPathComponent();
        ItemCollection node = ClickHandler.asNode((ItemCollection) lastComponent);
        ItemCollection nodeCopy = node.copy();
        this.actions.requestValues(node, nodeCopy, this.callbacks, true, false);
    }

    static {
        String[] decoded = new String[11];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '"';
        int pos = -1;
        // first table uses key 68; every further segment is preceded by its length
        while (true) {
            pos++;
            String segment = encoded.substring(pos, pos + segmentLength);
            decoded[index++] = decryptString(68, toXorChars(segment));
            pos += segmentLength;
            if (pos >= length) {
                break;
            }
            segmentLength = encoded.charAt(pos);
        }
        // second table uses key 64
        encoded = "";
        length = encoded.length();
        segmentLength = '\u0003';
        pos = -1;
        while (true) {
            pos++;
            String segment = encoded.substring(pos, pos + segmentLength);
            decoded[index++] = decryptString(64, toXorChars(segment));
            pos += segmentLength;
            if (pos >= length) {
                break;
            }
            segmentLength = encoded.charAt(pos);
        }
        labels = decoded;
    }


    private static String decryptString(int key, char[] chars) {
        int i = chars.length;
        for (int j = 0; i > j; j++) {
            int k = key;
            int m = chars[j];
            int n = j % 7;
            int mask = n != 0 ? n != 1 ? n != 2 ? n != 3 ? n != 4 ? n != 5 ? 84 : 117 : 81 : 14 : 72 : 78 : 127;
            chars[j] = ((char) (m ^ (k ^ mask)));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length < 2) {
            chars[0] = ((char) (chars[0] ^ 0x54));
        }
        return chars;
    }
}
