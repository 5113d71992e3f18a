package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FilePickerPanel extends JPanel
{
    private final String title;
    private final JTextField pathField;
    private final JButton browseButton;
    private final int selectionMode;
    private File selectedFile;
    private final boolean filterEnabled;
    private final FileFilter fileFilter;
    private CharsetFileChooser dialog;
    private final ActionListener actionHandler = e -> handleAction(e);

    /**
     * Constructs a file picker with the given title.
     *
     * @param title0 the title
     */
    public FilePickerPanel(final String title0) {
        this(title0, JFileChooser.FILES_ONLY, false, null);
    }

    /**
     * Constructs a file picker with the given title and file selection mode.
     *
     * @param title0         the title
     * @param selectionMode0 value indicating whether only files, only folders, or both are selectable
     */
    public FilePickerPanel(final String title0, final int selectionMode0) {
        this(title0, selectionMode0, false, null);
    }

    /**
     * Constructs a file picker with the given title, file selection mode, and filtering option.
     *
     * @param title0         the title
     * @param selectionMode0 value indicating whether only files, only folders, or both are selectable
     * @param filterByExt    if true, enable extension-based file filter choices
     */
    public FilePickerPanel(final String title0, final int selectionMode0, final boolean filterByExt) {
        this(title0, selectionMode0, filterByExt, null);
    }

    /**
     * Constructs a file picker with the given title, selection mode, filtering option, and additional file filter.
     *
     * @param title0         the title
     * @param selectionMode0 value indicating whether only files, only folders, or both are selectable
     * @param filterByExt    if true, enable extension-based file filter choices
     * @param fileFilter0    the file filter to be applied
     */
    public FilePickerPanel(final String title0, final int selectionMode0, final boolean filterByExt, final FileFilter fileFilter0) {
        super(new BorderLayout(), false);
        selectionMode = selectionMode0;
        title = title0;
        filterEnabled = filterByExt;
        fileFilter = fileFilter0;
        pathField = new PathTextField(title0);
        browseButton = new JButton(strings[6]);
        add(pathField, strings[7]);
        add(browseButton, strings[3]);
        browseButton.addActionListener(actionHandler);
    }

    /**
     * Closes the dialog, if opened.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.setDialogVisible(false);
        }
    }

    /**
     * Returns the selected path.
     *
     * @return the selected path as a string
     */
    public String getPath() {
        return getPathValue().getPrefixedPath();
    }

    /**
     * Returns the selected path as a relative file object.
     *
     * @return the selected path
     */
    public RelativeFile getPathValue() {
        RelativeFile rel = RelativeFile.forPath(getText(), selectedFile);
        rel = new RelativeFile(rel, selectedFile);
        return rel;
    }

    /**
     * Returns the selected file associated with this file picker.
     *
     * @return the file assigned using {@link #setSelectedFile(File)}
     */
    public File getSelectedFile() {
        return selectedFile;
    }

    public String getText() {
        return pathField.getText();
    }

    /**
     * Handles the specified action event from the browse button and the file chooser dialog.
     *
     * @param event the event
     */
    public void handleAction(final ActionEvent event) {
        final String actionCommand = event.getActionCommand();
        if (actionCommand.equals(strings[5])) {
            if (dialog == null) {
                // Lazy init of file chooser
                dialog = new CharsetFileChooser(DialogType.CHOOSE_EXT, this,
                        (filterEnabled ? List.of(strings[0],strings[4]) : null),
                        (filterEnabled ? strings[9] : null),
                        (filterEnabled ? strings[8] : null),
                        EnumSet.of(ChoiceOption.NO_LANGUAGE_FILTERS),
                        EnumSet.noneOf(ChooserOption.class),
                        DialogUtils.getDefault());
                if (fileFilter != null) {
                    dialog.addChoosableFileFilter(fileFilter);
                }
                dialog.setDialogTitle(strings[1] + title);
                dialog.initialize();
                dialog.setFileSelectionMode(selectionMode);
                dialog.addActionListener(actionHandler);
            }
            dialog.setDialogVisible(true);
        } else if (actionCommand.equals(strings[2])) {
            // Get selected file
            final File selFile = dialog.getSelectedFile();
            if (selFile == null) {
                return;
            }
            final boolean extFilterSelected = filterEnabled && dialog.getSelectedChoice().equals(strings[9]);

            // Store a relative path only when a base directory is set and the extension choice is selected
            if (selectedFile == null || !extFilterSelected) {
                pathField.setText(selFile.getAbsolutePath());
            } else {
                final RelativeFile rel = new RelativeFile(selFile, selectedFile);
                pathField.setText(rel.toString());
            }
            dialog.setDialogVisible(false);
        }
    }

    public void setEditable(final boolean editable) {
        pathField.setEditable(editable);
        browseButton.setEnabled(editable);
        if (!editable && dialog != null) {
            dialog.setDialogVisible(false);
        }
    }

    public void setPath(final String path) {
        setText(RelativeFile.fromString(path, selectedFile).toString());
    }

    /**
     * Sets the absolute path displayed by this file picker.
     *
     * @param absPath an absolute path
     */
    public void setAbsolutePath(final String absPath) {
        final RelativeFile rel = new RelativeFile(new File(absPath), selectedFile);
        // Convert relative based on selected file
        setText(rel.toString());
    }

    /**
     * Sets the selected file to use as the prefix base directory when converting paths to/from relative.
     *
     * @param selectedFile0 the base directory path
     */
    public void setSelectedFile(final File selectedFile0) {
        if (Objects.equals(selectedFile, selectedFile0)) {
            return;
        }
        RelativeFile rel = RelativeFile.forPath(pathField.getText(), selectedFile);
        rel = new RelativeFile(rel, selectedFile0);
        pathField.setText(rel.toString());
        selectedFile = selectedFile0;
    }

    public void setText(final String text) {
        pathField.setText(text);
    }

    private static final String[] strings;

    // Decode the string table
    static {
        final String[] strings0 = new String[10];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        L0: while (true)
        {
            int key = 78;
            pos ++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                final String decoded = decodeString(key, toCharBuffer(chunk));
                switch (stage)
                {
                    case 0:
                        strings0[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = strings0;
                        break L0;
                    default:
                        strings0[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue L0;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                key = 53;
                pos ++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toCharBuffer(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
