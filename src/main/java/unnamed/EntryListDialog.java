package unnamed;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Edits a text of its source, such as the title of a document window. An empty text gives the
 * source's default back.
 */
public class EntryListDialog {
    private final Frame owner;
    private final TextSource source;

    public EntryListDialog(Frame owner, TextSource source) {
        this.owner = owner;
        this.source = source;
    }

    /** Shows the source's text, or the given default when it has none, for editing. */
    public void showDialog(Component parent, String defaultText) {
        final String current = source.getText();
        final JTextArea area = new JTextArea(current != null ? current : defaultText, 3, 30);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        final int answer = JOptionPane.showConfirmDialog(parent != null ? parent : owner,
                new BoundedBackgroundScrollPane(this, area, 30, 3), source.getDisplayText(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        final String text = area.getText().trim();
        source.setText(text.isEmpty() || text.equals(defaultText) ? null : text);
    }
}
