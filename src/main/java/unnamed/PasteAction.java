/*
 * Paste handler for the combo box's text field. It reads the system clipboard, clears the field if
 * the clipboard offers the DataPayload flavor, and then always runs the default paste action.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class PasteAction extends AbstractAction {
    final PasteComboBox comboBox;

    PasteAction(PasteComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Assumes the event source is a JTextField; any other source makes this cast throw.
        JTextField c = (JTextField) e.getSource();
        Clipboard cb = this.comboBox.getToolkit().getSystemClipboard();
        Transferable tf = ClipboardHelper.getContentsWithRetry(cb, this, false, null);

        if ((tf != null) && (tf.isDataFlavorSupported(DataPayload.getFlavor()))) {
            // Clearing here means the paste that follows starts from an empty field for this
            // flavor.
            c.setText("");
        }

        PasteComboBox.defaultPasteAction.actionPerformed(e);
    }
}
