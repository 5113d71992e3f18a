/*
 * Shows a modal dialog that asks the user to pick a character set, blocks until the dialog is
 * hidden, and then returns the choice. A check box forces ISO-8859-1 and disables the combo box,
 * which is filled from the CharsetUtils options. The button-bar listener writes its result into a
 * one-element array that it shares with the method. Every visible text and every action command
 * comes from the strings table filled in the static initializer, so that table must hold an entry
 * at each index used here.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import solsavo.tool.SolsaVoDialog;

public class CharsetDialog {
    // 该方法用于选择字符集，它会显示一个对话框，返回用户选择的字符集; 未确认时返回 null
    public static Charset chooseCharset(String message, Component parent) {
        // 创建一个模态对话框，带双重打包标志
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent,
            EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
        // Texts are picked by fixed position in the table, so reordering the decoded chunks
        // changes which label appears where.
        dialog.setTitle(strings[7]);

        GridBagPanel gridBagPanel = new GridBagPanel();
        // 设置对话框的内容面板为 GridBagPanel 对象
        dialog.setContentPane(gridBagPanel);

        // 添加提示信息
        gridBagPanel.add(new HtmlPane(message + strings[6]), 103);

        // 添加复选框，选中时使用 ISO-8859-1 字符集
        JCheckBox iso88591Box = gridBagPanel.addCheckBox(strings[5], 24, false);

        gridBagPanel.addLabel(strings[0], 16);
        // The combo box gets one of the table's texts as its constructor argument;
        // SizeGuardComboBox decides what it does with it.
        SizeGuardComboBox<CharsetOption> comboBox = new SizeGuardComboBox<>(strings[4]);
        // 向 GridBagPanel 对象中添加下拉框，用于选择字符集
        gridBagPanel.add(comboBox, 32921);
        // 获取字符集选项
        CharsetOption[] supportedCharsetOptions = CharsetUtils.getCharsetOptions().toArray(new CharsetOption[0]);
        // 遍历字符集选项，并将其添加到下拉框中
        for (CharsetOption charsetOption : supportedCharsetOptions) {
            // Options appear in the order CharsetUtils returns them.
            comboBox.addItem(charsetOption);
        }

        // 复选框选中时禁用下拉框
        iso88591Box.addActionListener(we -> comboBox.setEnabled(!iso88591Box.isSelected()));

        // 定义一个数组，用于存储用户选择的字符集
        final Charset[] charset = new Charset[1];
        // 处理按钮栏的动作事件
        ActionListener l = we -> {
            // Commands are matched against table entries 1 and 8; any other command is ignored and
            // the dialog stays open.
            String cmd = we.getActionCommand();
            // 确认时根据复选框状态确定字符集，并关闭对话框
            if (cmd.equals(strings[1])) {
                // A ticked box wins over whatever the combo box shows; otherwise the selected
                // CharsetOption resolves its charset with a null argument.
                charset[0] = iso88591Box.isSelected() ? StandardCharsets.ISO_8859_1
                        : ((CharsetOption) ComponentUtil.getSelectedItem(comboBox)).resolveCharset(null);
                // Hiding the modal dialog lets the blocked setVisible(true) call below return, so
                // the stored value is read only after this point.
                dialog.setVisible(false);
            }
            // 取消时直接关闭对话框
            else if (cmd.equals(strings[8]))
                dialog.setVisible(false);
        };

        // 向对话框中添加按钮栏，并为按钮添加动作事件
        gridBagPanel.addButtonBar(strings[2], strings[3], 515, l);
        // 调整对话框的大小，使其适应内容
        dialog.pack();
        // 设置对话框相对父组件的位置
        dialog.setLocationRelativeTo(parent);
        // 显示对话框
        dialog.setVisible(true);
        // Stays null unless the entry-1 command ran before the dialog was hidden, for example when
        // the window is closed or the entry-8 command is used.
        return charset[0];
    }

    /**
     * Nine texts addressed by fixed index; assigned once in the static initializer and never
     * changed afterwards.
     */
    private static final String[] strings;

    // 依次解码两段编码串，每段由带长度前缀的片段组成
    static {
        // Each loop pass fills the next slot, so the two blocks together must yield exactly nine
        // chunks.
        final String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // Length of the first chunk only; every later chunk length is read from the char that
        // directly follows the previous chunk.
        int chunkLength = 7;
        // XOR key for the first block; the second block switches to 61.
        int question = 82;
        boolean lastBlock = false;
        int pos = -1;

        while (true) {
            pos++;
            // pos starts at -1, so the first pre-increment lands on 0; on later passes it steps
            // over the length char that was just read.
            decoded[count++] = decode(question, toChars(encoded.substring(pos, pos + chunkLength)));

            // After the chunk, pos points at the next length char; while that is still inside the
            // string, the loop reads it and continues.
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }

            if (lastBlock)
                break;

            // The second block restarts with its own first chunk length and key, and lastBlock
            // makes the loop stop when that block runs out.
            encoded = "";
            length = "".length();
            chunkLength = 15;
            question = 61;
            pos = -1;
            lastBlock = true;
        }

        strings = decoded;
    }

    /**
     * A one-char chunk gets an extra XOR with 'n' before decode applies its key; longer chunks
     * pass through unchanged.
     */
    private static char[] toChars(final String i) {
        final char[] c = i.toCharArray();

        if (c.length < 2)
            c[0] ^= 'n';

        return c;
    }

    /**
     * Each char is XORed with the block key and with one value from a seven-entry cycle picked by
     * position mod 7; the interned result lets equal texts share one instance.
     */
    private static String decode(int question, char[] c) {
        for (int i = 0, j = c.length; i < j; i++)
            c[i] ^= question ^ switch (i % 7) {
                case 0 -> ']';
                case 1 -> 'u';
                case 2 -> 'r';
                case 3 -> 'K';
                case 4 -> 'S';
                case 5 -> 'I';
                default -> 'n';
            };

        return (new String(c)).intern();
    }
}
