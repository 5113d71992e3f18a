package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the text of a note on the canvas.
 */
class EditorDialog {
    final ActionHost host;
    final TextPopup popup;

    EditorDialog(ActionHost host, TextPopup popup) {
        this.host = host;
        this.popup = popup;
    }

    /** Shows the note's text for editing; a confirmed change is shown in the note. */
    public void show(Component parent) {
        final JTextArea area = new JTextArea(popup.text, 6, 30);
        final int answer = JOptionPane.showConfirmDialog(parent, new JScrollPane(area),
                null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel, a closed dialog or unchanged text leaves the note alone, and the host is not
        // refreshed.
        if (answer != JOptionPane.OK_OPTION || area.getText().equals(popup.text)) {
            return;
        }
        popup.text = area.getText();
        popup.label.setText(popup.text);
        // The frame is packed again so its size follows the new label text.
        popup.frame.pack();
        host.refreshState();
    }
}
