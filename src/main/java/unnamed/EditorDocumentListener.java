package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Text typed in the filter box of the Browse panel: the file list is filtered by it (a filter name or patterns). */
class EditorDocumentListener implements DocumentListener {
    final FilterComboBox box;
    final JTextComponent editor;

    EditorDocumentListener(FilterComboBox box, JTextComponent editor) {
        this.box = box;
        this.editor = editor;
    }

    private void changed() {
        // Edits the box makes while it is configured are skipped, so filling the editor does not
        // select a filter again.
        if (box.configuring) {
            return;
        }
        String text = editor.getText();
        // The text is read now, but the filter is selected later, since a document must not be
        // changed from its own listener.
        SwingUtilities.invokeLater(() -> box.owner.selectFilterByName(text));
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        changed();
    }
}
