package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser shown in its own dialog, with a panel for the options of the subclasses below the file
 * list, an accessory panel beside it, a field that filters the files by extension patterns, an optional
 * status line and "stay up" check box; it remembers the last directory of each kind of chooser, and rescans
 * its directory when files change in it.
 */
public abstract class BaseFileChooser extends JFileChooser {
    /** The last directory of each chooser id. */
    private static final Map<String, File> lastDirectories = new HashMap<>();

    private final Component parent;
    private final EnumSet<ChooserOption> options;
    private JDialog dialog;
    private final GridBagPanel panel = new GridBagPanel();
    private final GridBagPanel accessoryPanel = new GridBagPanel();
    private final GridBagPanel optionsPanel = new GridBagPanel();
    private final JCheckBox stayUpBox;
    private String chooserId;
    private String extension;
    private boolean pendingApproval;
    private final List<FileFilter> filters = new ArrayList<>();

    /** The status line, shown when the chooser has {@link ChooserOption#SHOW_MESSAGE_BAR}. */
    final JLabel statusLabel = new JLabel(" ");
    /** When the status text was set, or 0 when there is none. */
    long statusTime;
    /** The filter of the extension patterns typed in {@link #pathField}. */
    final PatternFileFilter extensionFilter = new PatternFileFilter("*");
    /** The filter chosen before the extension filter took its place. */
    FileFilter previousFilter;
    /** The field for extension patterns ("*.java *.txt") that filter the file list. */
    final JTextField pathField = new JTextField(12);

    /**
     * Always a CHOOSE chooser. The title, tool tip, mnemonic and selected name are applied after
     * the main constructor, so the selected name resolves against the directory it settled on,
     * which may be the remembered one.
     */
    BaseFileChooser(Component parent, Object unused, String approveText, EnumSet<ChooserOption> options,
            String dialogTitle, String selectedFile, char goUpKey, String approveKey, String cancelKey,
            boolean addGoUp, File initialDirectory) {
        this(DialogType.CHOOSE, parent, null, options, approveText, initialDirectory);
        if (dialogTitle != null) {
            setDialogTitle(dialogTitle);
        }
        if (approveKey != null) {
            setApproveButtonToolTipText(approveKey);
        }
        if (goUpKey != 0) {
            setApproveButtonMnemonic(goUpKey);
        }
        if (selectedFile != null) {
            setSelectedFile(new File(getCurrentDirectory(), selectedFile));
        }
    }

    BaseFileChooser(DialogType type, Component parent, String initialName, File initialDirectory) {
        this(type, parent, initialName, EnumSet.noneOf(ChooserOption.class), null, initialDirectory);
    }

    BaseFileChooser(DialogType type, Component parent, String initialName, EnumSet<ChooserOption> options,
            String approveText, File initialDirectory) {
        super(initialDirectory);
        this.parent = parent;
        // A null set means no options. The set is cloned so later changes by the caller do not
        // change this chooser.
        this.options = options == null ? EnumSet.noneOf(ChooserOption.class) : options.clone();
        // The type's string form plus an optional ":" and name, e.g. "OPEN:x" for a type printing
        // as OPEN and the name "x", or just "OPEN" with no name.
        this.chooserId = type + (initialName == null ? "" : ":" + initialName);
        switch (type) {
            case OPEN -> setDialogType(OPEN_DIALOG);
            case SAVE, NEW -> setDialogType(SAVE_DIALOG);
            default -> setDialogType(CUSTOM_DIALOG);
        }
        if (approveText != null) {
            setApproveButtonText(approveText);
        }
        // The remembered directory is used only when no directory was given. Unlike setChooserId,
        // it is not checked to still be a directory.
        if (initialDirectory == null) {
            File last = lastDirectories.get(chooserId);
            if (last != null) {
                setCurrentDirectory(last);
            }
        }
        // Null unless STAYUP_PIN was given; the layout and setPendingApproval test for null.
        stayUpBox = this.options.contains(ChooserOption.STAYUP_PIN) ? new JCheckBox("Stay up", false) : null;
        pathField.getDocument().addDocumentListener(new FilterExtensionListener(this, pathField));
        addMouseMotionListener(new StatusClearListener(this));
        FileOperationNotifier.addListener(new FileChangeRefresher(this));
    }

    /** The dialog the chooser is shown in, made when it is first needed. */
    public JDialog getDialog() {
        initialize();
        return dialog;
    }

    /** Makes the dialog, owned by the window of the parent component. */
    public void initialize() {
        // The dialog is made once; every later call reuses it.
        if (dialog != null) {
            return;
        }
        // A null parent, or one outside any window, gives a dialog with no owner.
        Window owner = parent == null ? null
                : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        if (owner instanceof Frame) {
            dialog = new JDialog((Frame) owner, getDialogTitle(), false);
        } else if (owner instanceof Dialog) {
            dialog = new JDialog((Dialog) owner, getDialogTitle(), false);
        } else {
            dialog = new JDialog((Frame) null, getDialogTitle(), false);
        }
        // Hidden, not disposed, so the same dialog can be shown again.
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // Closing by the window frame bypasses setDialogVisible, so the directory is remembered
        // here too.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                rememberDirectory();
            }
        });
        JPanel content = new JPanel(new BorderLayout());
        content.add(this, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        GridBagPanel filterRow = new GridBagPanel();
        filterRow.addLabel("Filter:", GridBagPanel.ANCHOR_WEST);
        filterRow.add(pathField, GridBagPanel.FILL_HORIZONTAL | GridBagPanel.GROW_HORIZONTAL);
        if (stayUpBox != null) {
            filterRow.add(stayUpBox, GridBagPanel.END_ROW);
        }
        south.add(filterRow, BorderLayout.NORTH);
        south.add(panel, BorderLayout.CENTER);
        south.add(optionsPanel, BorderLayout.EAST);
        if (options.contains(ChooserOption.SHOW_MESSAGE_BAR)) {
            south.add(statusLabel, BorderLayout.SOUTH);
        }
        content.add(south, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        // This packs to the controls present now; finishSetup packs again after subclasses add
        // theirs.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
    }

    /** Lays the dialog out again after the subclass added its controls. */
    public void finishSetup() {
        layoutAccessory();
        if (dialog != null) {
            dialog.pack();
        }
    }

    public void setup() {
        finishSetup();
    }

    /** Shows the accessory panel beside the file list when something was added to it. */
    public void layoutAccessory() {
        // A new scroll pane is made on each call. An empty accessory panel removes the accessory
        // entirely.
        setAccessory(accessoryPanel.getComponentCount() == 0 ? null : new NoBorderScrollPane(this, accessoryPanel));
        revalidate();
    }

    /** The panel below the file list, for the options of the subclasses. */
    public GridBagPanel getPanel() {
        return panel;
    }

    public GridBagPanel getAccessoryPanel() {
        return accessoryPanel;
    }

    public GridBagPanel getOptionsPanel() {
        return optionsPanel;
    }

    /** Readies the chooser to be shown: rescans its directory and sets the title. */
    public void prepare() {
        initialize();
        rescanCurrentDirectory();
        // The dialog took its title when it was made, so a title set later is copied over here.
        if (getDialogTitle() != null) {
            dialog.setTitle(getDialogTitle());
        }
    }

    public void setDialogVisible(boolean visible) {
        if (visible) {
            prepare();
            // Each show starts with no approve pending.
            pendingApproval = false;
            dialog.setVisible(true);
            dialog.toFront();
        } else {
            // The directory is remembered even when the dialog was never made.
            rememberDirectory();
            if (dialog != null) {
                dialog.setVisible(false);
            }
        }
    }

    /** Shows or hides the dialog as it is. */
    public void setVisibleFlag(boolean visible) {
        // Unlike setDialogVisible, this neither rescans the directory nor resets the pending
        // approve.
        initialize();
        if (!visible) {
            rememberDirectory();
        }
        dialog.setVisible(visible);
    }

    public void setOpen(boolean open) {
        setDialogVisible(open);
    }

    public void showChooser(boolean show) {
        setDialogVisible(show);
    }

    private void rememberDirectory() {
        // The id can be null after setChooserId(null); then nothing is remembered.
        if (chooserId != null && getCurrentDirectory() != null) {
            lastDirectories.put(chooserId, getCurrentDirectory());
        }
    }

    /** Sets the id under which the chooser remembers its last directory, and goes there. */
    public void setChooserId(String id) {
        chooserId = id;
        File last = lastDirectories.get(id);
        // A remembered directory that no longer exists is ignored.
        if (last != null && last.isDirectory()) {
            setCurrentDirectory(last);
        }
    }

    /** The extension added to a chosen file name that has none (for save choosers). */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Adds a choosable filter; the first one added is chosen by {@link #initFilters}. */
    public void addFilter(FileFilter filter) {
        filters.add(filter);
        addChoosableFileFilter(filter);
    }

    /** Chooses the first filter added, and clears the extension pattern field. */
    public void initFilters() {
        pathField.setText("");
        if (!filters.isEmpty()) {
            setFileFilter(filters.get(0));
        }
    }

    @Override
    public void setFileFilter(FileFilter filter) {
        FileFilter old = getFileFilter();
        // The filter in use is saved only when switching into the extension filter. Setting the
        // extension filter again therefore does not overwrite previousFilter with itself.
        if (filter == extensionFilter && old != extensionFilter) {
            previousFilter = old;
        }
        super.setFileFilter(filter);
    }

    /** The index of the chosen filter among the choosable ones, or -1. */
    public int getFilterIndex() {
        FileFilter filter = getFileFilter();
        FileFilter[] all = getChoosableFileFilters();
        for (int i = 0; i < all.length; i++) {
            // Filters are matched by identity, not equals.
            if (all[i] == filter) {
                return i;
            }
        }
        return -1;
    }

    /** Chooses the filter at an index among the choosable ones, when there is one. */
    public void setFilterIndex(int index) {
        FileFilter[] all = getChoosableFileFilters();
        // An index out of range leaves the filter unchanged.
        if (index >= 0 && index < all.length) {
            setFileFilter(all[index]);
        }
    }

    /** The language type of the chosen filter, or -1 when it is none. */
    public int getFileType() {
        FileFilter filter = getFileFilter();
        return filter instanceof FileTypeFilter ? ((FileTypeFilter) filter).getType() : -1;
    }

    /** The extensions a filter accepts, for display. */
    protected List<String> getFilterExtensions(FileFilter filter) {
        List<String> result = new ArrayList<>();
        if (filter instanceof PatternFileFilter) {
            PatternFileFilter pf = (PatternFileFilter) filter;
            for (int i = 0; i < pf.getPatternCount(); i++) {
                result.add(pf.getPattern(i));
            }
        }
        return result;
    }

    /** Shows the wait cursor and stops approving while busy. */
    public void setBusy(boolean busy) {
        // A null cursor makes the component inherit its parent's cursor again.
        Cursor cursor = busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null;
        setCursor(cursor);
        if (dialog != null) {
            dialog.setCursor(cursor);
        }
        setEnabled(!busy);
    }

    /** Whether a save is still to be made: when it is no longer, the dialog closes. */
    public void setSaveEnabled(boolean enabled) {
        setPendingApproval(enabled);
    }

    /** Whether an approve is still to be handled; when it is not, the dialog closes after the approve. */
    public void setPendingApproval(boolean pending) {
        pendingApproval = pending;
        // The dialog closes only when no approve is pending, "Stay up" is absent or unchecked, and
        // the dialog exists.
        if (!pending && (stayUpBox == null || !stayUpBox.isSelected()) && dialog != null) {
            setDialogVisible(false);
        }
    }

    /** Shows a text in the status line; it is cleared on the next mouse move three seconds later. */
    public void setStatus(String text) {
        // The text must not be null. The leading space keeps the label from collapsing to zero
        // height when the text is empty.
        statusTime = text.isEmpty() ? 0L : System.currentTimeMillis();
        statusLabel.setText(" " + text);
    }

    public void refreshView() {
        rescanCurrentDirectory();
        revalidate();
        repaint();
    }

    @Override
    public void approveSelection() {
        File selected = getSelectedFile();
        // The extension is appended as given, so it must include its dot. It applies only to save
        // dialogs and names with no dot: "a" with ".txt" becomes "a.txt", while "a.b" is left as
        // is.
        if (extension != null && selected != null && getDialogType() == SAVE_DIALOG
                && selected.getName().indexOf('.') < 0) {
            setSelectedFile(new File(selected.getParentFile(), selected.getName() + extension));
        }
        rememberDirectory();
        // Set before the approve event fires, so a listener can call setPendingApproval(false) to
        // close the dialog.
        pendingApproval = true;
        super.approveSelection();
    }

    @Override
    public void cancelSelection() {
        // The cancel event fires first; hiding the dialog then remembers the directory.
        super.cancelSelection();
        setDialogVisible(false);
    }

    /** Gives the file name field a name (without directory). */
    public void setSelectedFileName(String name) {
        setSelectedFile(new File(getCurrentDirectory(), name));
    }
}
