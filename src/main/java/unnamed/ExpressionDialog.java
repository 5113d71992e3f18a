package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ExpressionDialog {

    private final ViewerController target;

    private JDialog dialog;
    private JTextField expressionField;
    private JTextField[] indexFields;

    JButton useScopeButton;

    final ActionHost host;

    private static final String[] labels;

    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u000b';
        int index = -1;
        outer: while (true) {
            int key = 16;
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
                        chunkLength = '\u0010';
                        index = -1;
                        break;
                }
                key = 120;
                index++;
                chunk = data.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    ExpressionDialog(ActionHost h, ViewerController t) {
        host = h;
        target = t;
    }

    public void close() {
        if (dialog != null) {
            dialog.dispose();
        }
        dialog = null;
    }

    public void applyExpression(String expression, Scope scope) {
        host.insertExpression(host.subtitleFormat, null, null, null,
                expression, null, scope, null, host.getCurrentSource(), null);
    }

    public void show(Component parent) {
        if (dialog == null || expressionField == null) {
            dialog = SolsaVoDialog.createDialog(parent);
            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            dialog.setTitle(target == null
                    ? labels[3]
                    : labels[6]
            );

            final Container c = dialog.getContentPane();
            final GridBagPanel p = new GridBagPanel();

            // Create components
            final ToggleIconButton b = new ToggleIconButton(labels[2], labels[5],
                    IconLoader.getIcon(IconKey.PIN),
                    IconLoader.getIcon(IconKey.PIN_OFF),
                    labels[16],
                    false);
            b.setMargin(new Insets(0, 0, 0, 0));

            final String t1 = labels[7];
            final int flags = 33281;
            p.add(b, flags);
            p.addLabel(t1, 1027);
            expressionField = new DroppableTextField(true, t1);
            if (target != null) {
                expressionField.setText(target.getExpression());
            }
            p.add(expressionField, 3);

            p.addLabel(target == null ? labels[17]
                            : labels[8],
                    1035);

            final GridBagPanel q = new GridBagPanel();
            q.setBorder(BorderFactory.createEtchedBorder());
            p.add(q, 3);
            if (target == null) {
                useScopeButton = q.addButton(labels[0],
                        513,
                        event -> useCurrentScope());
                useScopeButton.setEnabled(host.subtitleFormat != null);
            }

            final ScopeFactory factory = CharMapper.createFactory(host.sourceKey);

            final List<String> indices = factory.listNames();
            indexFields = new ConfiguredTextField[indices.size()];

            for (int i = 0; i < indexFields.length; ++i) {
                final int g = target != null && i == 0
                        ? 512
                        : 0;
                final String text;
                if (indexFields.length > 1) {
                    text = indices.get(i);
                    q.addLabel(text, 0x4000 | g);
                }
                else {
                    text = labels[12];
                }

                indexFields[i] = new ConfiguredTextField(30, text);
                q.add(indexFields[i], 0xb | g);
            }

            q.clearConstraints();

            if (target != null) {
                fillFields(target.getScope());
            }

            c.add(p);

            final ActionListener s1 = event -> {
                final String command = event.getActionCommand();
                if (command.equals(labels[14])) {
                    dialog.setVisible(false);
                }
                else if (command.equals(labels[15])) {
                    final String d = expressionField.getText();
                    if (d == null) {
                        return;
                    }
                    final List<String> a = new ArrayList<>();
                    boolean anyIndex = false;
                    for (final JTextField j : indexFields) {
                        final String s = j.getText().trim();
                        anyIndex |= !s.isEmpty();
                        a.add(s);
                    }
                    final Scope g;
                    if (!anyIndex) {
                        g = null;
                    }
                    else {
                        try {
                            g = factory.scopeFromPath(a);
                        }
                        catch (ScopeParseException e) {
                            Dialogs.showWarning(host, labels[9] + ErrorMessages.messageOf(e));
                            return;
                        }
                    }
                    if (target == null) {
                        applyExpression(d, g);
                    }
                    else {
                        target.setExpression(d, g);
                        host.refresh();
                    }

                    if (!b.isSecondIconSelected()) {
                        dialog.setVisible(false);
                    }
                    else {
                        fillFields(g);
                    }
                }
                else if (command.equals(labels[13])) {
                    if (target != null) {
                        expressionField.setText(target.getExpression());
                        fillFields(target.getScope());
                    }
                }
            };

            p.addButtonBar(target == null ? labels[11] : labels[10],
                    labels[1],
                    515,
                    s1);

            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
        else if (target != null) {
            expressionField.setText(target.getExpression());
            fillFields(target.getScope());
        }

        dialog.setVisible(true);
        expressionField.requestFocusInWindow();
    }

    private void fillFields(final Scope g) {
        if (indexFields == null) {
            return;
        }
        if (g == null) {
            for (JTextField j : indexFields) {
                j.setText("");
            }
        }
        else {
            final List<String> indices = g.getTextDescription();

            for (int i = 0; i < indexFields.length; ++i) {
                indexFields[i].setText(indices.get(i));
            }
        }
    }

    private void useCurrentScope() {
        final SubtitleFormat format = host.subtitleFormat;
        if (format == null) {
            return;
        }
        format.execute(() -> {
            final Scope currentScope = format.getCurrentScope();
            SwingUtilities.invokeLater(() -> {
                if (currentScope == null) {
                    Dialogs.showWarning(host, labels[4]);
                }
                else {
                    fillFields(currentScope);
                }
            });
        });
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x55;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
