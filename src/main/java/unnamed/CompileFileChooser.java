/*
 * Presents a multi-select file and directory chooser with two checkboxes, both initially ticked.
 * One decides whether directories are walked recursively; the other is passed as the force flag.
 * When the approve command arrives, it gathers the selected files and the matching files inside
 * selected directories into a list, in discovery order. After a confirmation dialog, it hands that
 * list to a SequentialExecListener. Its texts come from the strings14 table built in the static
 * initializer.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

public class CompileFileChooser extends CharsetFileChooser
{
    public CompileFileChooser(Component parent)
    {
        super(DialogType.SEARCH, parent, null, null, null, EnumSet.noneOf(ChoiceOption.class), EnumSet.noneOf(ChooserOption.class), null);
        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        setChooserId(strings14[7]);
        setMultiSelectionEnabled(true);

        GridBagPanel panel = getAccessoryPanel();

        final JCheckBox recurseBox = new JCheckBox(strings14[5], true);
        panel.add(recurseBox, 33817);

        final JCheckBox compileBox = new JCheckBox(strings14[4], true);
        panel.add(compileBox, 33817);

        layoutAccessory();

        getDialog().setTitle(strings14[3]);
        setApproveButtonText(strings14[6]);
        setApproveButtonMnemonic('C');
        setApproveButtonToolTipText(strings14[2]);
        setFilterIndex(3);
        // Reacts only to the action command stored in strings14[0], under a wait cursor pushed
        // before collection and popped after compiling.
        addActionListener(e ->
        {
            if (e.getActionCommand().equals(strings14[0]))
            {
                BusyState.pushWaitCursor();
                File[] selectedFiles = getSelectedFiles();
                ArrayList<File> results = new ArrayList<>();
                collectFiles(results, selectedFiles, recurseBox.isSelected());
                compileFiles(results, compileBox.isSelected());
                BusyState.popWaitCursor();
            }
        });
    }

    private void compileFiles(List<? extends File> files, boolean force)
    {
        // Nothing runs if confirmAction returns false.
        if (!AppController.confirmAction(ActionMode.COMPILE, this, null, strings14[8], true))
            return;
        SequentialExecListener listener = new SequentialExecListener(this, force, files);
        // The listener is started by a direct onPostExec call with an ExecResult built from 0 and
        // two false flags.
        listener.onPostExec(new ExecResult(0, false, false));
    }

    /**
     * The set records visited directories only; matching files go to results, so a file reached
     * through two selections is listed twice.
     */
    private static void collectFiles(List<? super File> results, File[] selectedFiles, boolean recurse)
    {
        Set<File> files = new HashSet<>();
        for (File file: selectedFiles)
            collectRecursively(files, results, file, recurse);
    }

    private static void collectRecursively(Set<? super File> files, List<? super File> results, File in, boolean recurse)
    {
        // Plain files are kept only when their name ends with strings14[1], ignoring case.
        if (!in.isDirectory())
        {
            if (FileNames.endsWithIgnoreCase(in.getName(), strings14[1]))
                results.add(in);
            return;
        }

        // Visited directories are tracked only when recursing, to avoid cycles.
        if (recurse)
        {
            if (files.contains(in))
                return;
            files.add(in);
        }

        // listFiles returns null when the path cannot be listed, such as on an I/O error; that
        // directory contributes nothing.
        File[] listFiles = in.listFiles();
        if (listFiles == null)
            return;
        for (File file: listFiles)
        {
            // Without recursion, subdirectories are skipped, so only direct children of a selected
            // directory are scanned.
            if (file.isDirectory() && !recurse)
                continue;
            collectRecursively(files, results, file, recurse);
        }
    }

    private static final String[] strings14;

    /**
     * Fills nine slots in two passes, the first using key 52 and the second using key 33 with an
     * initial part length of 5. Each part starts one position past index, is partLength characters
     * long, and is decoded with decrypt. The character that follows a part gives the next part's
     * length. A pass ends when index reaches length.
     */
    static
    {
        int count = 0;
        String[] table = new String[9];
        String encoded = "";
        int length = "".length();
        int partLength = 16;
        int index = -1;
        outer:
        for (;;)
        {
            int key = 52;
            index++;
            String part = encoded.substring(index, index + partLength);
            int phase = -1;
            for (;;)
            {
                String string = decrypt(key, toChars(part));
                switch (phase)
                {
                case 0:
                    table[count++] = string;
                    if ((index += partLength) < length)
                    {
                        partLength = encoded.charAt(index);
                        break;
                    }
                    break outer;

                default:
                    table[count++] = string;
                    if ((index += partLength) < length)
                    {
                        partLength = encoded.charAt(index);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    partLength = 5;
                    index = -1;
                    break;
                }
                key = 33;
                index++;
                part = encoded.substring(index, index + partLength);
                phase = 0;
            }
        }
        strings14 = table;
    }

    /**
     * A one-character part gets an extra XOR with 44 before decrypt.
     */
    static private char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 44;
        return chars;
    }

    /**
     * Each character is XORed with key ^ mask, where mask cycles through seven values by position;
     * at position 8 (8 % 7 = 1) mask is 37, so with key 52 the factor is 17. The result is
     * interned.
     */
    static private String decrypt(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; ++index)
        {
            int mask;
            switch (index % 7)
            {
            default:
                mask = 44;
                break;

            case 0:
                mask = 119;
                break;

            case 1:
                mask = 37;
                break;

            case 2:
                mask = 95;
                break;

            case 3:
                mask = 12;
                break;

            case 4:
                mask = 92;
                break;

            case 5:
                mask = 85;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
