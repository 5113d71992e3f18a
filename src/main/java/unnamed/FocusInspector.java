/*
 * Opens a dialog that, while active, listens to focus and mouse events across the whole
 * application and prints details of each newly focused component outside the dialog. The details
 * are the component's accessible role, states, name, description and text, a button's text and
 * action command, its focus-cycle data and traversal keys, and up to three ancestors. The
 * accessible listener is moved to each newly focused component, so later accessible property
 * changes refresh the text. Labels come from a table of strings built once in the static
 * initializer.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleText;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class FocusInspector {

    private final Component owner;
    /**
     * Mirrors whether the listener is registered and the dialog shown; setActive uses it to ignore
     * repeated calls.
     */
    private boolean visible;

    private JTextArea textArea;
    private JDialog dialog;

    /**
     * The component whose accessible context currently carries accessibleListener; that listener
     * reads it again when a property changes.
     */
    private Component focused;

    private final AWTEventListener eventListener = this::onAwtEvent;
    private final PropertyChangeListener accessibleListener
            = event -> SwingUtilities.invokeLater(() -> showComponentInfo(focused));

    /**
     * owner becomes the dialog's parent and sets its initial position.
     */
    public FocusInspector(Component owner) {
        this.owner = owner;
    }

    public void setActive(boolean active) {
        if (visible == active) {
            return;
        }
        visible = active;
        if (visible) {
            ComponentUtil.addAwtListener(eventListener, AWTEvent.FOCUS_EVENT_MASK
                    | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            // The dialog is built on first activation and then reused; its size and position are
            // set only at that point.
            if (dialog == null) {
                dialog = buildDialog();
                dialog.setSize(800, 600);
                dialog.setLocationRelativeTo(owner);
            }
            dialog.setVisible(true);
        } else {
            ComponentUtil.removeAwtListener(eventListener);
            // dialog cannot be null here, because visible starts false and a first
            // setActive(false) returns early above.
            dialog.setVisible(false);
        }
    }

    private JDialog buildDialog() {
        JDialog dialog = SolsaVoDialog.createDialog(owner);
        dialog.setTitle(strings[22]);
        Container pane = dialog.getContentPane();
        pane.setLayout(new BorderLayout());
        textArea = new ConfiguredTextArea(1, 1, strings[1]);
        pane.add(textArea, strings[13]);
        return dialog;
    }

    private void onAwtEvent(AWTEvent event) {
        // Mouse events are delivered too but are ignored; only FOCUS_GAINED updates the view.
        if (event.getID() != FocusEvent.FOCUS_GAINED) {
            return;
        }

        Component c = ((ComponentEvent) event).getComponent();

        // Focus moving inside the inspector's own dialog is ignored, so it never describes itself.
        if (SwingUtilities.isDescendingFrom(c, dialog)) {
            return;
        }

        // Detaches from the previous component first, so only the current one triggers refreshes.
        if (focused != null) {
            AccessibleContext cx = focused.getAccessibleContext();
            if (cx != null) {
                cx.removePropertyChangeListener(accessibleListener);
            }
        }
        focused = c;
        AccessibleContext cx = focused.getAccessibleContext();
        if (cx != null) {
            cx.addPropertyChangeListener(accessibleListener);
        }

        showComponentInfo(focused);
    }

    private void showComponentInfo(Component c) {
        StringBuilder b = new StringBuilder();
        b.append(strings[17]).append(c);
        final AccessibleContext cx = c.getAccessibleContext();
        if (cx != null) {
            b.append(strings[11]).append(cx.getAccessibleRole());
            b.append(strings[7]).append(cx.getAccessibleStateSet());
            b.append(strings[14]).append(cx.getAccessibleName());
            b.append(strings[0]).append(cx.getAccessibleDescription());
            if (cx.getAccessibleText() == null) {
                b.append(strings[3]);
            } else {
                // Shows the word at index 1 and the sentence at index 0 of the component's
                // accessible text.
                b.append(strings[20]).append(cx.getAccessibleText().getAtIndex(AccessibleText.WORD, 1));
                b.append(strings[5]).append(cx.getAccessibleText().getAtIndex(AccessibleText.SENTENCE, 0));
            }
            if (c instanceof AbstractButton) {
                b.append(strings[4]).append(((AbstractButton) c).getText());
                b.append(strings[21]).append(((AbstractButton) c).getActionCommand());
            }
        }

        // Every Swing component is a Container, so these focus-cycle and traversal-key lines
        // appear for all of them.
        if (c instanceof Container) {
            final Container x = (Container) c;
            b.append(strings[12]).append(x.getFocusCycleRootAncestor());
            b.append(strings[10]).append(x.isFocusCycleRoot());
            b.append(strings[15]).append(joinKeyStrokes(x.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS)));
            b.append(strings[18]).append(joinKeyStrokes(x.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS)));
            b.append(strings[16]).append(joinKeyStrokes(x.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS)));
            b.append(strings[6]).append(joinKeyStrokes(x.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS)));
        }

        // Walks up at most three levels (parent, grandparent, great-grandparent) and stops at the
        // first null; only the parent's accessible name is printed.
        final Component parent = c.getParent();
        b.append(strings[8]);
        if (parent != null) {
            b.append(parent);
            if (parent.getAccessibleContext() != null) {
                b.append(strings[19]).append(parent.getAccessibleContext().getAccessibleName());
            }

            final Component grandparent = parent.getParent();
            b.append(strings[2]);
            if (grandparent != null) {
                b.append(grandparent);

                final Container ancestor = grandparent.getParent();
                b.append(strings[9]);
                if (ancestor != null) {
                    b.append(ancestor);
                }
            }
        }

        // Replaces the whole text each time, so only the latest component is shown.
        textArea.setText(b.toString());
    }

    /**
     * Each key stroke is prefixed by a space; an empty set yields an empty string.
     */
    private static String joinKeyStrokes(Iterable<? extends AWTKeyStroke> keyStrokes) {
        StringBuilder sb = new StringBuilder();
        for (Object ks : keyStrokes) {
            sb.append(" ").append(ks);
        }
        return sb.toString();
    }

    /**
     * A string of exactly one char gets an extra XOR with 9 before decrypt runs.
     */
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    // decodes one entry of the string table
    private static String decrypt(int key, char[] chars) {
        // Each char is XORed with the key combined with one of seven masks chosen by its position
        // modulo 7, so the same key and position always give the same change; the result is
        // interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Filled once by the block below from two encoded blocks, the first decoded with key 106 and
     * the second with key 13.
     */
    private static final String[] strings;
    static {
        String[] result = new String[23];
        int count = 0;
        String raw = "";
        int length = raw.length();
        char chunk = '\u0019';
        int index = -1;
        while (true) {
            index++;
            // Entries are length-prefixed: the first length is the initial chunk, and each later
            // length is read from the char that follows the previous entry, which index then
            // skips.
            result[count++] = decrypt(106, prepareChars(raw.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = raw.charAt(index);
        }

        raw = "";
        length = raw.length();
        chunk = '\u0010';
        index = -1;
        while (true) {
            index++;
            // count carries over from the first loop, so this block's entries follow the first
            // block's in result.
            result[count++] = decrypt(13, prepareChars(raw.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = raw.charAt(index);
        }
        strings = result;
    }

}
