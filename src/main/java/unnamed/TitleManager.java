package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class TitleManager
{
    private static final Pattern separatorPattern;
    /** The text on which to operate. */
    final TextSource source;
    final SolsaVoDialog dialog;
    private final SelectableTable table;
    final RowTableModel tableModel;
    private final ButtonBar toolbar;
    private EditDialog editDialog;
    private EditDialog singleEditDialog;
    private ExcludedItemsDialog helpDialog;
    private static final String[] strings;

    // decodes the string table
    static
    {
        String[] decoded = new String[62];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '<';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 120;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String value = decode(key, prepareChars(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = encoded.length();
                        chunkLength = '\u000b';
                        pos = -1;
                        break;
                }
                key = 40;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        separatorPattern = Pattern.compile(strings[45]);
    }

    public TitleManager(Frame owner, TextSource source)
    {
        this.source = source;
        dialog = new SolsaVoDialog(owner);
        GridBagPanel panel = new GridBagPanel();
        dialog.setContentPane(panel);

        table = new ViewportTable(this, 2, null);
        table.setShowGrid(false);
        table.setTransferHandler(null);
        tableModel = (RowTableModel)table.getModel();
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.getSelectionModel().addListSelectionListener(event -> {
            if (event.getValueIsAdjusting())
                return;
            updateButtons(table.getSelectedRowCount());
        });

        BoundedBackgroundScrollPane tableScrollPane = new BoundedBackgroundScrollPane(this, table, 15, 1);
        panel.addLabel(strings[0], 34305);
        panel.addWithFlags(tableScrollPane, 542, 3);

        ActionListener tableCommandListener = this::handleAction;
        toolbar = panel.addButtonRow(strings[20], 1, tableCommandListener, 16913);

        ActionListener dialogCommandListener = event -> {
            String command = event.getActionCommand();
            if (command.equals(strings[4]))
            {
                dialog.setVisible(false);
            }
            else if (command.equals(strings[57]))
            {
                this.source.setText(serializeRows());
            }
            else if (command.equals(strings[7]))
            {
                this.source.setText(serializeRows());
                dialog.setVisible(false);
            }
        };
        panel.addButtonBar(strings[50], strings[17], 515, dialogCommandListener);
        panel.clearConstraints();

        KeyBindingAction.bind(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_C, ComponentUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(), strings[30], tableCommandListener);
        KeyBindingAction.bind(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_V, ComponentUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(), strings[44], tableCommandListener);

        dialog.pack();
        updateButtons(0);
    }

    /**
     * Converts user input to the stored form.
     * @param input user input
     * @return the normalized text
     * @throws SyntaxException on invalid input
     */
    static String normalizeInput(String input) throws SyntaxException
    {
        input = input.trim();
        if (input.isEmpty())
            throw new SyntaxException(strings[19]);
        input = input.replaceAll(strings[48], "")
            .replaceAll(strings[2], "")
            .replaceAll(strings[31], "")
            .replaceAll(strings[22], "");
        if (input.equals(strings[1]))
            return strings[26];
        if (input.equals(strings[38]))
            return strings[6];
        if (input.equals(strings[32]))
            return strings[28];
        Matcher matcher = separatorPattern.matcher(input);
        // no separator: the whole input is a single name
        if (!matcher.find(0))
        {
            String typeName = SignatureParser.firstTypeName(input, false);
            if (typeName != null)
                throw new SyntaxException(typeName);
            return input;
        }
        String firstElement = input.substring(0, matcher.start());
        if (!firstElement.equals(""))
        {
            String typeName = SignatureParser.firstTypeName(firstElement, false);
            if (typeName != null)
                throw new SyntaxException(typeName);
        }
        String lastComponent = input.substring(matcher.end());
        matcher = separatorPattern.matcher(lastComponent);
        if (matcher.find(0))
        {
            String[] formattedSignature;
            try {
                formattedSignature = SignatureParser.parseMethodSignature(lastComponent);
            } catch (DescriptorException x) {
                throw new SyntaxException(ErrorMessages.messageOf(x));
            }
            return firstElement + "" + formattedSignature[1] + formattedSignature[0];
        }
        if (lastComponent.startsWith(firstElement + ""))
        {
            String remainder = lastComponent.substring(firstElement.length());
            String[] formattedSignature;
            try {
                formattedSignature = SignatureParser.parseMethodSignature(strings[14] + remainder);
            } catch (DescriptorException x) {
                throw new SyntaxException(ErrorMessages.messageOf(x));
            }
            return firstElement + "" + formattedSignature[1] + formattedSignature[0];
        }
        if (!lastComponent.equals(strings[3])
            && !lastComponent.equals(strings[8])
            && !lastComponent.equals(strings[11]))
        {
            String typeName = SignatureParser.firstTypeName(lastComponent, false);
            if (typeName != null)
                throw new SyntaxException(typeName);
        }
        if (lastComponent.equals(firstElement))
            lastComponent = strings[3];
        return firstElement + "" + lastComponent;
    }

    /**
     * Splits user input into two parts.
     * @param input a non-empty string
     * @return a two-element array
     * @throws SyntaxException on invalid input
     */
    static String[] splitArguments(String input) throws SyntaxException
    {
        String[] ret = new String[2];
        String trimmed = input.trim();
        if (trimmed.indexOf('#') < 0)
        {
            String typeName = SignatureParser.firstTypeName(trimmed, false);
            if (typeName != null)
                throw new SyntaxException(typeName);
            ret[0] = trimmed;
            ret[1] = strings[33];
            return ret;
        }
        String[] split = input.split("");
        if (split.length != 2)
            throw new SyntaxException(strings[42]);
        if (!split[0].equals(""))
        {
            String typeName = SignatureParser.firstTypeName(split[0], false);
            if (typeName != null)
                throw new SyntaxException(typeName);
        }
        int index = split[1].indexOf('(');
        if (index < 0) // no parameter list
        {
            if (!split[1].equals(strings[9])
                && !split[1].equals(strings[39])
                && !split[1].equals(strings[58]))
            {
                String typeName = SignatureParser.firstTypeName(split[1], false);
                if (typeName != null)
                    throw new SyntaxException(typeName);
            }
            if (split[1].equals(strings[3]) && !split[0].equals(""))
            {
                ret[0] = split[0] + ' ' + split[0];
                ret[1] = strings[51];
                return ret;
            }
            if (split[1].equals(strings[8]))
            {
                ret[0] = strings[47];
                ret[1] = strings[56];
            }
            else if (split[1].equals(strings[3]))
            {
                ret[0] = strings[5];
                ret[1] = strings[34];
            }
            else if (split[1].equals(strings[11]))
            {
                ret[0] = strings[10];
                ret[1] = strings[55];
            }
            else
            {
                ret[0] = split[0] + ' ' + split[1];
                ret[1] = strings[49];
            }
            return ret;
        }
        // with a parameter list
        String methodName = split[1].substring(0, index);
        String methodSignature = split[1].substring(index);
        if (methodName.equals(strings[3]))
        {
            String formattedSignature = SignatureParser.formatSignature(methodSignature, split[0], null);
            String prefix = strings[15];
            if (formattedSignature.startsWith(prefix))
                formattedSignature = formattedSignature.substring(prefix.length());
            ret[0] = split[0] + ' ' + formattedSignature;
            ret[1] = strings[60];
            return ret;
        }
        if (methodName.equals(strings[8]) && methodSignature.equals(strings[27]))
        {
            ret[0] = split[0] + ' ' + SignatureParser.formatSignature(methodSignature, methodName, null);
            ret[1] = strings[23];
            return ret;
        }
        ret[0] = split[0] + ' ' + SignatureParser.formatSignature(methodSignature, methodName, null);
        ret[1] = strings[16];
        return ret;
    }

    public void showDialog(Component c, String termName)
    {
        dialog.setTitle(strings[18] + termName + strings[29]);
        if (dialog.isVisible())
        {
            dialog.toFront();
            return;
        }
        loadRows(source.getText());
        dialog.setLocationRelativeTo(c);
        dialog.setVisible(true);
    }

    public void handleAction(ActionEvent event)
    {
        String command = event.getActionCommand();
        if (command.equals(strings[46]))
        {
            int[] selection = table.getSelectedRows();
            if (selection.length == 0)
                return;
            String prompt;
            if (selection.length > 1)
                prompt = strings[13] +
                         selection.length + strings[54];
            else
                prompt = strings[59] + tableModel.getRowValue(selection[0]) + strings[41];
            if (Dialogs.confirm(dialog, prompt, strings[21],
                           strings[61], strings[7]).code() != JOptionPane.YES_OPTION)
                return;
            for (int i = selection.length - 1; i >= 0; --i)
                tableModel.removeRowAt(selection[i]);
        }
        else if (command.equals(strings[36]))
        {
            Object[] allItems = tableModel.toRowArray();
            Arrays.sort(allItems);
            for (int i = 0; i < allItems.length; ++i)
                tableModel.setRowIndex((CheckableRow)allItems[i], i);
        }
        else if (command.equals(strings[44]))
        {
            Transferable contents = ClipboardHelper.getContentsWithRetry(dialog.getToolkit().getSystemClipboard(), this, true, dialog);
            if (contents == null)
                return;
            Object stringData = ClipboardHelper.getTransferData(contents, DataFlavor.stringFlavor);
            if (stringData instanceof String)
                pasteText((String)stringData);
        }
        else if (command.equals(strings[12]))
        {
            if (editDialog == null)
                editDialog = new EditDialog(this, true);
            editDialog.reset();
            editDialog.setLocationRelativeTo(dialog);
            editDialog.setVisible(true);
        }
        else if (command.equals(strings[35]))
        {
            if (helpDialog == null)
                helpDialog = new ExcludedItemsDialog(this);
            helpDialog.reloadRows();
            helpDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
            helpDialog.setVisible(true);
        }
        else if (command.equals(strings[24]))
        {
            int selectedRow = table.getSelectedRow();
            if (selectedRow < 0)
                return;
            if (singleEditDialog == null)
                singleEditDialog = new EditDialog(this, false);
            singleEditDialog.loadRow(selectedRow);
            singleEditDialog.setLocationRelativeTo(dialog);
            singleEditDialog.setVisible(true);
        }
        else if (command.equals(strings[37]))
        {
            int[] selection = table.getSelectedRows();
            if (selection.length == 0)
                return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selection.length; ++i)
            {
                if (i > 0)
                    sb.append('\n');
                ListItem2 li = (ListItem2)tableModel.getRowValue(selection[i]);
                if (!li.enabled)
                    sb.append('-');
                sb.append(li.fullText);
            }
            ClipboardHelper.copyText(sb.toString(), dialog);
        }
    }

    /**
     * Inserts normalized items from clipboard.
     * @param text clipboard text
     */
    private void pasteText(String text)
    {
        if (text == null)
            return;
        for (String line : text.split("\n"))
        {
            boolean enable = !line.startsWith("");
            if (!enable)
                line = line.substring(1);
            try {
                ListItem2 item = new ListItem2(normalizeInput(line));
                if (!enable)
                    item.enabled = false;
                if (!tableModel.containsRow(item))
                    tableModel.addRow(item);
            } catch (SyntaxException x) {
                // input line skipped
            }
        }
    }

    /**
     * @return the rows joined by line breaks, or null when there are none
     */
    private String serializeRows()
    {
        if (tableModel.getRowCount() == 0)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tableModel.getRowCount(); ++i)
        {
            ListItem2 li = (ListItem2)tableModel.getRowValue(i);
            if (i > 0)
                sb.append('\n');
            if (!li.enabled)
                sb.append('-');
            sb.append(li.shortText);
        }
        return sb.toString();
    }

    private void updateButtons(int rowCount)
    {
        toolbar.setButtonsEnabled(rowCount > 0);
        toolbar.findButton(strings[53]).setEnabled(true);
        toolbar.findButton(strings[40]).setEnabled(true);
        toolbar.findButton(strings[43]).setEnabled(rowCount == 1);
        toolbar.findButton(strings[52]).setEnabled(true);
        toolbar.findButton(strings[25]).setEnabled(true);
    }

    /**
     * Attempts to load rows from text.
     * @param text stored text, may be null
     */
    private void loadRows(String text)
    {
        tableModel.clearRows();
        if (text == null)
            return;
        for (String line : text.split("\n"))
        {
            boolean enable = !line.startsWith("");
            if (!enable)
                line = line.substring(1);
            try {
                ListItem2 item = new ListItem2(line);
                if (!enable)
                    item.enabled = false;
                if (!tableModel.containsRow(item))
                    tableModel.addRow(item);
            } catch (SyntaxException x) {
                // input line skipped
            }
        }
    }

    private static char[] prepareChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x66;
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 55;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
