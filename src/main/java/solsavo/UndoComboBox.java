package solsavo;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

import unnamed.CompatUtils;
import unnamed.ComponentUtil;
import unnamed.ContextMenus;

/**
 * A combo box with an undoable editor component.
 */
public class UndoComboBox<T> extends JComboBox<T>
{
    public static final int MAX_CB_ITEMS = 15;

    UndoManager undoManager;
    
    private Object savedClientProperty;
    
    private static final String[] labels;
    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        decodeLoop: while (true) {
            int key = 15;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toCharArrayXor(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        labels = decoded;
                        break decodeLoop;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue decodeLoop;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 48;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
    
    /**
     * Creates a combo box that can undo edits to the text.
     *
     * @param toolName
     *           The combo box's accessible name
     */
    public UndoComboBox(String toolName)
    {
        super();
        initActions();
        getAccessibleContext().setAccessibleName(toolName);
    }

    /**
     * Creates a combo box that can undo edits to the text. It is populated with {@code
     * items}.
     *
     * @param items
     *           Combo box items
     * @param toolName
     *           The combo box's accessible name
     */
    public UndoComboBox(T[] items, String toolName)
    {
        super(items);
        initActions();
        getAccessibleContext().setAccessibleName(toolName);
    }

    /**
     * Creates a combo box that can undo edits to the text. It is populated with {@code
     * items}.
     *
     * @param items
     *           Combo box items
     * @param toolName
     *           The combo box's accessible name
     */
    public UndoComboBox(Vector<T> items, String toolName)
    {
        super(items);
        initActions();
        getAccessibleContext().setAccessibleName(toolName);
    }

    /**
     * Creates a combo box that can undo edits to the text. It takes a {@code
     * ComboBoxModel} as the data model for the combo box.
     *
     * @param model
     *           Model instance
     * @param toolName
     *           The combo box's accessible name
     */
    public UndoComboBox(ComboBoxModel<T> model, String toolName)
    {
        super(model);
        initActions();
        getAccessibleContext().setAccessibleName(toolName);
    }

    @Override
    public void updateUI()
    {
        ComboBoxEditor editor = getEditor();
        if (editor != null && undoManager != null) {
            Component edComp = editor.getEditorComponent();
            if (edComp instanceof JTextField) {
                JTextField tf = (JTextField) edComp;
                Document doc = tf.getDocument();
                doc.removeUndoableEditListener(undoManager);
            }
        }
        
        super.updateUI();
        initEditor();
        
        Object prop = getClientProperty(labels[6]);
        if (prop != null) {
            savedClientProperty = prop;
        }
        updateEditorProperty(false);
    }

    private void initActions()
    {
        undoManager.setLimit(1000);
        
        getActionMap().put(labels[0], new RedoAction(this));
        getActionMap().put(labels[3], new UndoAction(this));
        addPopupMenuListener(new EditorPopupListener(this));

        if (getMaximumRowCount() < 15) {
            setMaximumRowCount(15);
        }
    }

    private void initEditor()
    {
        ComboBoxEditor editor = getEditor();
        if (editor != null) {
            Component edComp = editor.getEditorComponent();

            if (edComp instanceof JTextField) {
                JTextField tf = (JTextField) edComp;
                Document doc = tf.getDocument();

                if (undoManager != null) {
                    //  be sure to remove old listener
                    doc.removeUndoableEditListener(undoManager);
                }

                if (undoManager == null) {
                    undoManager = new UndoManager();
                }
                doc.addUndoableEditListener(undoManager);

                ComponentUtil.addPopupListener(tf, (comp, x, y, trigger) ->
                    ContextMenus.create(tf, undoManager).show(tf, x, y));

                ComponentUtil.setupEditing((JComponent) tf);

                if (doc instanceof PlainDocument) {
                    doc.putProperty(labels[5], ComponentUtil.createDocumentFilter());
                }
            }
        }
        
        //  add key bindings for undo/redo
        InputMap imap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        KeyStroke ks = CompatUtils.getKeyStroke(KeyEvent.VK_Y);
        imap.put(ks, labels[2]);

        ks = CompatUtils.getKeyStroke(KeyEvent.VK_Z);
        imap.put(ks, labels[4]);
        
        ComponentUtil.setupEditing((JComponent) this);
    }

    void updateEditorProperty(boolean restore)
    {
        Object value = restore ? savedClientProperty : null;
        
        putClientProperty(labels[1], value);
        ComboBoxEditor editor = getEditor();
        if (editor != null) {
            Component edComp = editor.getEditorComponent();
            if (edComp instanceof JComponent) {
                ((JComponent) edComp).putClientProperty(labels[6], value);
            }
        }
    }
    
    @Override
    public void addNotify()
    {
        initActions();
        super.addNotify();
        undoManager.discardAllEdits();
    }
    
    /**
     * Returns the text currently displayed as this combo box's value. This is effectively the same
     * as calling {@code ((JTextComponent) combo.getEditor().getEditorComponent()).getText()}.
     *
     * @return The text String
     */
    public String getString()
    {
        JTextComponent editComp = (JTextComponent) getEditor().getEditorComponent();
        String text = editComp.getText();
        return text;
    }
    
    private static char[] toCharArrayXor(String original) {
        char[] encryptedCharArray = original.toCharArray();
        if (encryptedCharArray.length < 2) {
            encryptedCharArray[0] = (char) (encryptedCharArray[0] ^ 0x78);
        }
        return encryptedCharArray;
    }
    
    private static String decodeString(int obfKey, char[] encodedString) {
        char[] decodedString = encodedString;
        for (int i = 0, size = decodedString.length; i < size; i++) {
            int decodeKey = switch (i % 7) {
            case 0 -> (int) ('"');
            case 1 -> (int) ('\u0016');
            case 2 -> (int) ('\u0014');
            case 3 -> (int) (')');
            case 4 -> (int) ('!');
            case 5 -> (int) ('\u001b');
            default -> (int) ('x');
            };
            decodedString[i] = (char) (decodedString[i] ^ (char) (decodeKey ^ obfKey));
        }
        return new String(decodedString).intern();
    }
}
