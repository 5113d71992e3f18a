/*
 * Reacts to a file chooser's approve action by confirming the chosen file, then saving it through
 * FileSaver with the dialog's settings, view, context and title. A wait cursor is pushed before
 * the save and popped after it. The chooser is told approval is no longer pending only when the
 * save reports success. Nothing happens when no file is selected or the confirmation is declined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener that saves files selected through a file chooser dialog.
 */
record FileChooserApproveListener(ViewContext dialog) implements ActionListener {
    
    /**
     * Built once at class load by decodeString and compared with each event's action command; any
     * other command is ignored.
     */
    private static final String approveCommand = decodeString(22, toXorChars(""));
    
    @Override
    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals(approveCommand)) {
            // The event source must be a FilterFileChooser, or this cast throws
            // ClassCastException.
            FilterFileChooser chooser = (FilterFileChooser) ev.getSource();
            File file = chooser.getSelectedFile();
            if (file == null) {
                return;
            }
            
            // Confirm the chosen file before saving
            if (!FileConfirmations.confirmOutsideFile(chooser, file)) {
                return;
            }
            // The pop below runs whether or not the save reports success.
            BusyState.pushWaitCursor();
            if (FileSaver.saveFile(dialog.settings(),
                    file, chooser.getFilterIndex(), true, dialog.view(), dialog.context(), dialog.title())) {
                chooser.setPendingApproval(false);
            }
            BusyState.popWaitCursor();
        }
    }
    
    // String decoding
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= 96;
        return chars;
    }
    /**
     * Each character is XORed in place with the key and with one of seven constants chosen by its
     * index modulo 7, and the resulting string is interned.
     */
    private static String decodeString(int key, char[] array) {
        for (int i = 0, l = array.length; i < l; ++i) {
            array[i] ^= key ^ switch (i % 7) {
                case 0 -> 21;
                case 1 -> 108;
                case 2 -> 78;
                case 3 -> 126;
                case 4 -> 124;
                case 5 -> 43;
                default -> 96;
            };
        }
        return new String(array).intern();
    }
}
