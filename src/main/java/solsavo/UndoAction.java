/*
 * Swing action that undoes the combo box's last edit, but only when the box is editable and its
 * undoManager can undo. A NullPointerException from undo is checked: if its stack trace contains
 * labels[0], the message labels[1] is shown over the combo box; otherwise the exception is
 * rethrown. The static block fills the labels once, at class load, through toCharArrayXor and
 * decodeString.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import unnamed.Dialogs;
import unnamed.StackTraces;

class UndoAction extends AbstractAction 
{
    final UndoComboBox comboBox;
    /**
     * Holds two strings filled by the static block: index 0 is searched for in stack traces, and
     * index 1 is the message shown to the user.
     */
    private static final String[] labels;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '3';
        int pos = -1;
        while (true) {
            pos++;
            String value = decodeString(100, toCharArrayXor(encoded.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            // After each chunk comes one char that gives the next chunk's length, and the pos++ at
            // the loop top skips it. The loop ends once pos reaches the end.
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        labels = decoded;
    }
    
    UndoAction(UndoComboBox arg)
    {
        super();
        comboBox = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if ((comboBox.isEditable()) && comboBox.undoManager.canUndo()) 
        {
            try 
            {
                comboBox.undoManager.undo();
            } 
            catch (NullPointerException e) 
            {
                // A known failure is reported with a message; anything else is rethrown
                String stackTrace = StackTraces.stackTraceOf(e);
                
                if (stackTrace.contains(labels[0])) 
                {
                    Dialogs.showMessage(comboBox, labels[1]);
                } 
                else 
                {
                    throw e;
                }
            }
        }
    }

    private static char[] toCharArrayXor(String original) {
        char[] encryptedCharArray = original.toCharArray();
        if (encryptedCharArray.length < 2) {
            encryptedCharArray[0] = (char) (encryptedCharArray[0] ^ 0x40);
        }
        return encryptedCharArray;
    }

    private static String decodeString(int obfKey, char[] encodedString) {
        char[] decodedString = encodedString;
        for (int i = 0, size = decodedString.length; i < size; i++) {
            // The key cycles through seven values by character position and is XORed with the
            // caller's key (100 here) before it is applied to each char.
            int decodeKey = switch (i % 7) {
            case 0 -> 18;
            case 1 -> 84;
            case 2 -> 43;
            case 3 -> 43;
            case 4 -> 76;
            case 5 -> 103;
            default -> 64;
            };
            decodedString[i] = (char) (decodedString[i] ^ (char) (decodeKey ^ obfKey));
        }
        return new String(decodedString).intern();
    }

}
