package unnamed;

import java.awt.Font;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.AutosizedIcon;
import solsavo.tool.SolsaVoDialog;

/**
 * A dialog for entering a command in an editable combo box.
 */
public class CommandDialog {
    /**
     * The dialog window.
     */
    private SolsaVoDialog dialog;

    /**
     * The combo box holding the command text.
     */
    private EditableComboBox outputPanel;

    /**
     * Display the command dialog, creating it on first use.
     * @param cmd   initial command
     */
    public void showDialog(String cmd) {
        if (dialog == null || outputPanel == null) {
            dialog = SolsaVoDialog.createDialog(
                MainWindow.getWindow(),
                EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK)
            );
            dialog.setTitle(strings[8]);
            dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

            GridBagPanel pane = new GridBagPanel();
            dialog.getContentPane().add(pane);

            String heading = strings[20];

            // whole numbers are shown without a fractional part
            double rawValue = ComponentUtil.getRawValue();
            String rawText;
            if (rawValue == Math.floor(rawValue) && rawValue < 9.223372036854776E18) {
                rawText = String.valueOf((long) rawValue);
            } else {
                rawText = String.valueOf(rawValue);
            }

            String info = heading +
                strings[10] +
                String.valueOf(IconFactory2.baseSize) +
                strings[15] +
                String.valueOf(AutosizedIcon.getMaxSize()) +
                strings[13] +
                rawText +
                strings[17];

            LabelTextArea infoA = new LabelTextArea(info);
            pane.add(infoA, 523);

            outputPanel = new EditableComboBox(20, 20, true,
                new String[] {
                    strings[6], strings[11], strings[0],
                    strings[18], strings[2], strings[12],
                    strings[4], strings[7],
                    strings[1]
                },
                strings[5]
            );

            pane.add(outputPanel, 3);

            outputPanel.setEditorText(cmd);

            pane.addButtonBar(strings[21], strings[14],
                515,
                e -> {
                    String command = e.getActionCommand();
                    if (command.equals(strings[19]) ||
                        command.equals(strings[9])) {

                        String result = null;

                        try {
                            result = outputPanel.getEditorText();
                            if (result.trim().isEmpty()) {
                                Dialogs.showWarning(dialog, strings[3]);
                                return;
                            }

                            FrameSource.submit(
                                FrameSource.parse(result)
                            );

                            outputPanel.commitEditorText();
                        } catch (NumberFormatException err) {
                            Dialogs.showWarning(dialog, strings[16]);
                            return;
                        }

                        if (command.equals(strings[14])) {
                            dialog.setVisible(false);
                        }
                    }
                }
            );

            pane.clearConstraints();

            Font font = infoA.getFont();
            if (font != null) {
                infoA.setSize(infoA.getFontMetrics(font).stringWidth(heading), 100);
            }

            dialog.pack();
        } else {
            outputPanel.setEditorText(cmd);
        }

        dialog.pack();

        dialog.setLocationRelativeTo(MainWindow.getWindow());
        dialog.setVisible(true);
    }

    /**
     * Constant string table.
     */
    private static final String[] strings;
    static {
        String[] names = new String[22];
        int nextName = 0;
        String encoded = "";
        int end = "".length();
        char chunkLength = '\u0004';
        int pos = -1;

        outer: while (true) {
            int key = 114;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = move(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        names[nextName++] = decoded;
                        if ((pos += chunkLength) < end) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = names;
                        break outer;
                    default:
                        names[nextName++] = decoded;
                        if ((pos += chunkLength) < end) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded block
                        encoded = "";
                        end = "".length();
                        chunkLength = 'L';
                        pos = -1;
                        break;
                }
                key = 16;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Converts a string into a character array, changing
     * the first one if the string is shorter than two.
     * @param str   a string to convert
     * @return      a character array
     */
    private static char[] toChars(String str) {
        char[] array = str.toCharArray();
        if (array.length < 2) array[0] ^= 20;
        return array;
    }

    /**
     * Decodes a character array with an XOR cipher.
     * @param mask  a number to XOR the array with
     * @param array the array
     * @return      the decoded sequence
     */
    private static String move(int mask, char[] array) {
        for (int i = 0, length = array.length;
            length > i;
            ++i) {
            array[i] ^= mask ^ (i % 7 == 0 ? 71 : ((i % 7 == 1)
                ? 86 : ((i % 7 == 2) ? 114 : ((i % 7 == 3) ? 100 : ((i % 7 == 4)
                    ? 10 : ((i % 7 == 5) ? 34 : 20))))));
        }

        return new String(array).intern();
    }
}
