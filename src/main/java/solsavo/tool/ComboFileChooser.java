package solsavo.tool;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/** A file field for tools: an editable combo box of recent paths, with a button that browses for a file. */
public class ComboFileChooser extends JPanel {
    final FixedWidthCombo combo;
    private final int selectionMode;

    /**
     * @param recent the recent paths offered in the combo box
     * @param name the accessible name of the combo box
     * @param selectionMode {@link JFileChooser#FILES_ONLY}, {@link JFileChooser#DIRECTORIES_ONLY} or
     *        {@link JFileChooser#FILES_AND_DIRECTORIES}
     */
    public ComboFileChooser(String[] recent, String name, int selectionMode) {
        super(new BorderLayout());
        this.selectionMode = selectionMode;
        combo = new FixedWidthCombo(this, 1000, recent.length + 1, true, recent, name);
        add(combo, BorderLayout.CENTER);
        JButton browse = new JButton("...");
        browse.addActionListener(e -> browse());
        add(browse, BorderLayout.EAST);
    }

    /** The chosen file, or null when the field is empty. */
    public File getFile() {
        // Surrounding whitespace is dropped, so blank text also gives null.
        String text = combo.getEditorText().trim();
        return text.isEmpty() ? null : new File(text);
    }

    private void browse() {
        // A null file opens the chooser in its default directory.
        JFileChooser chooser = new JFileChooser(getFile());
        chooser.setFileSelectionMode(selectionMode);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The absolute path goes back into the field, so getFile returns it on the next call.
            combo.setEditorText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
