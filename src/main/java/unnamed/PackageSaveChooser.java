/*
 * Provides a save chooser with a charset choice and a combo of content roots. configure stores the
 * package name, refills the combo with a null entry followed by every ContentMatcher root, and
 * selects the null entry. It then sets the current directory. Choosing a root moves the chooser to
 * that root's source directory, or into the package's subfolder there when it exists. The null
 * entry falls back to DialogUtils.getFile(). The updating flag keeps the refill from triggering
 * directory updates before the list is complete.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;

public class PackageSaveChooser extends CharsetFileChooser
{
    /**
     * Holds the root label and combo; configure hides it when roots do not apply.
     */
    private final GridBagPanel panel = new GridBagPanel();
    private final JComboBox<ItemWrapper> rootCombo;
    /**
     * True while configure repopulates the combo, so its action events skip updateDirectory until
     * the refill ends.
     */
    private boolean updating;
    private String packageName;

    public PackageSaveChooser(Component dialogParent, List<String> files, String name, File directory)
    {
        super(DialogType.SAVE, dialogParent, files, name, strings15[2], EnumSet.of(ChoiceOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserOption.class), directory);
        final String label = strings15[0];
        panel.addLabel(label, 34561);
        rootCombo = new RootComboBox<>(label);
        // Only the action command held in strings15[1] updates the directory.
        rootCombo.addActionListener(e ->
        {
            if (!e.getActionCommand().equals(strings15[1]))
                return;
            updateDirectory();
        });
        panel.add(rootCombo, 32779);
        panel.clearConstraints();
        getAccessoryPanel().add(panel, 1411);
    }

    public String getPackageName()
    {
        return packageName;
    }

    /**
     * Returns null for the first entry, which wraps no root.
     */
    public ContentMatcher getSelectedRoot()
    {
        ItemWrapper wrapper = ComponentUtil.getSelectedItem(rootCombo);
        return wrapper.value;
    }

    /**
     * packageName is stored first because the updateDirectory call below reads it.
     */
    public void configure(int index, String packageName, String className)
    {
        this.packageName = packageName;
        setFilterIndex(index);
        List<ContentMatcher> roots = ContentMatcher.getAll();
        updating = true;
        rootCombo.removeAllItems();
        rootCombo.addItem(new ItemWrapper(null));
        for (ContentMatcher root: roots)
            rootCombo.addItem(new ItemWrapper(root));
        // The null entry is selected, so the initial directory is DialogUtils.getFile() until a
        // root is chosen.
        rootCombo.setSelectedIndex(0);
        updating = false;
        updateDirectory();
        // Shown only for a non-negative index other than 10 with at least one root; index 10, for
        // example, hides it whatever roots exist.
        panel.setVisible(index >= 0 && index != 10 && !roots.isEmpty());

        if (className != null)
            setSelectedFileName(className);
    }

    /**
     * Example: with a root selected and packageName a.b, the directory becomes the root's source
     * directory plus a/b if that folder exists, else the source directory itself.
     */
    private void updateDirectory()
    {
        if (updating)
            return;
        File parent;
        ContentMatcher selectedRoot = getSelectedRoot();
        if (selectedRoot == null)
            parent = DialogUtils.getFile();
        else
        {
            parent = selectedRoot.getDirectory(ContentMatcher.DIR_SRC);
            // A null or empty package leaves parent at the source directory.
            if (packageName == null || packageName.isEmpty())
                ;
            else
            {
                File packageDir = new File(parent, packageName.replace('.', File.separatorChar));
                if (packageDir.exists())
                    parent = packageDir;
            }
        }
        setCurrentDirectory(parent);
    }

    private static final String[] strings15;

    /**
     * A single pass with key 59 fills three slots; each part starts one past index, and the
     * character after a part gives the next part's length.
     */
    static
    {
        int count = 0;
        String[] table = new String[3];
        String encoded = "";
        int length = "".length();
        int partLength = 14;
        int index = -1;
        for (;;)
        {
            index++;
            String string = decrypt(59, toChars(encoded.substring(index, index + partLength)));
            table[count++] = string;
            if ((index += partLength) >= length)
                break;
            partLength = encoded.charAt(index);
        }
        strings15 = table;
    }

    /**
     * A one-character part gets an extra XOR with 46 before decrypt.
     */
    static private char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 46;
        return chars;
    }

    /**
     * XORs each character with key ^ mask, mask cycling through seven values by position, and
     * interns the result.
     */
    static private String decrypt(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; ++index)
        {
            int mask;
            switch (index % 7)
            {
            default:
                mask = 46;
                break;

            case 0:
                mask = 70;
                break;

            case 1:
                mask = 42;
                break;

            case 2:
                mask = 72;
                break;

            case 3:
                mask = 45;
                break;

            case 4:
                mask = 3;
                break;

            case 5:
                mask = 31;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
