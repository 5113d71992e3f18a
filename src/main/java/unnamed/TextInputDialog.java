/*
 * Shows a modal dialog that asks for a name and returns it only if it passes the given validator's
 * checks. showInputDialog builds the dialog and blocks on setVisible until a button handler
 * disposes it. handleAction runs for each button press and writes its result into a shared
 * one-element array, which is what the caller gets back. The labels and messages come from a
 * static table decoded when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class TextInputDialog {

    private TextInputDialog() {
    }

    /**
     * Returns the accepted text, or null when the user cancels, closes the window, or the last
     * press was rejected.
     */
    public static String showInputDialog(Component parent, String initialText, TreeSource validator) {

        boolean flag = true;
        // The MODAL flag makes setVisible block, so the code after it runs only once the dialog
        // has been disposed.
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(ComponentUtil.getParentWindow(parent), EnumSet.of(SolsaVoDialog.Flags.MODAL));
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        dialog.setTitle(strings[3]);
        Container container = dialog.getContentPane();

        GridBagPanel panel = new GridBagPanel();
        panel.addLabel(strings[7], 1547);
        JTextField textField = new ConfiguredTextField(strings[8]);
        panel.add(textField, 3);

        container.add(panel);

        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand its result back to this method.
        String text[] = new String[1];
        panel.addButtonBar(strings[1], strings[2], 515,
                e -> text[0] = handleAction(e, dialog, validator, textField));

        panel.clearConstraints();
        textField.setText(initialText);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(flag);

        // This is the result of the last button press. A rejected OK leaves null here, but the
        // dialog stays open, so only a later press decides the value.
        return text[0];
    }

    /**
     * Returns the entered text when it was accepted, otherwise null.
     */
    private static String handleAction(final ActionEvent event, final JDialog dialog,
                                final TreeSource treeSource, final JTextField textField)
    {
        String cmd = event.getActionCommand();
        String text = null;

        // OK path: the text must be non-empty, accepted by validateName (null means valid,
        // otherwise it is the message to show), and not already taken. Only then is the dialog
        // disposed and the text kept.
        if (cmd.equals(strings[0])) {
            text = textField.getText();
            if (text.isEmpty()) {
                Dialogs.showMessage(dialog, strings[6]);
                text = null;
            } else {
                cmd = treeSource.validateName(text);
                if (cmd != null) {
                    Dialogs.showMessage(dialog, cmd);
                    text = null;
                } else if (treeSource.isNameTaken(text)) {
                    Dialogs.showMessage(dialog, strings[5]);
                    text = null;
                } else {
                    dialog.dispose();
                }
            }
        } else if (cmd.equals(strings[4])) {
            // The cancel command disposes the dialog with text still null, so the caller receives
            // null.
            dialog.dispose();
        }

        return text;
    }

    private static final String strings[];

    /**
     * Fills the nine-entry table by reading length-prefixed chunks: each chunk's length is the
     * char just before it. Chunks in the first run are decoded with key 24. When that source runs
     * out, the loop switches to a second source and decodes its chunks with key 38 until it too is
     * used up.
     */
    static // strings
    {
        int l = 0;
        String as[] = new String[9];
        String s = "";
        int i = "".length();
        int j = 2;
        int pos = -1;
        outer:
        while (true) {
            int key = 24;
            pos++;
            String chunk = s.substring(pos, pos + j);
            int pass = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(chunk));
                if (pass == 0) {
                    as[l++] = decoded;
                    if ((pos += j) < i) {
                        j = s.charAt(pos);
                    } else {
                        strings = as;
                        break outer;
                    }
                } else {
                    as[l++] = decoded;
                    if ((pos += j) < i) {
                        j = s.charAt(pos);
                        continue outer;
                    }
                    s = "";
                    i = "".length();
                    j = 10;
                    pos = -1;
                }
                key = 38;
                pos++;
                chunk = s.substring(pos, pos + j);
                pass = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, where mask cycles through seven fixed values by position,
     * and interns the result so that equal table entries share one instance.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 40;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

} /* TextInputDialog */
