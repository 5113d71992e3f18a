package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class IndexExpressionsDialog {

    private final ViewerController target;
    private JDialog dialog;

    JTextField indexField;

    private String originalIndex;

    final ActionHost host;

    private static final String[] labels;

    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u0002';
        int index = -1;
        outer: while (true) {
            int key = 101;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0014';
                        index = -1;
                        break;
                }
                key = 68;
                index++;
                chunk = data.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    IndexExpressionsDialog(ActionHost h, ViewerController t) {
        host = h;
        target = t;
    }

    public void close() {
        if (dialog != null) {
            dialog.dispose();
        }
        dialog = null;
    }

    public void updateTitle() {
        if (dialog == null) {
            return;
        }

        dialog.setTitle(labels[5] +
                ActionHost.describe(target.getScopeName()));
    }

    public void show(Component parent) {
        originalIndex = target.getIndexExpression();
        if (originalIndex == null) {
            originalIndex = "";
        }

        if (dialog == null || indexField == null) {
            dialog = SolsaVoDialog.createDialog(parent);
            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            updateTitle();

            final Container c = dialog.getContentPane();
            final GridBagPanel p = new GridBagPanel();

            final String text = labels[3];
            p.addLabel(text, 1539);

            indexField = new TagTextField(this, true, text);
            indexField.setText(originalIndex);
            p.add(indexField, 3);

            c.add(p);

            final ActionListener s1 = event -> {
                final String command = event.getActionCommand();
                if (command.equals(labels[2])) {
                    dialog.setVisible(false);
                }
                else if (command.equals(labels[4])) {
                    indexField.setText(originalIndex == null
                            ? ""
                            : originalIndex);
                }
                else if (command.equals(labels[0]) || command.equals(labels[1])) {
                    String expr = indexField.getText().trim();
                    if (expr.isEmpty()) {
                        expr = null;
                    }
                    target.setIndexExpression(expr);
                    host.refresh();
                    if (command.equals(labels[0])) {
                        dialog.setVisible(false);
                    }
                }
            };

            p.addButtonBar(labels[6],
                    labels[7],
                    515,
                    s1);

            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
        else {
            indexField.setText(originalIndex);
            updateTitle();
        }

        dialog.setVisible(true);
        indexField.requestFocusInWindow();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
