package solsavo.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.EditableComboBox;

/**
 * A combo box containing a history list.
 */
public class HistoryCombo extends JPanel {

    //----- Instance variables -----------------------------------------------

    /** The combo box component.
     */
    private final EditableComboBox combo;

    //----- Constants --------------------------------------------------------

    /**
     * Layout constraint used to manage the single child of this container.
     */
    private static final String layoutConstraint =
        decodeString(24, toKeyedChars(""));

    //----- Constructor ------------------------------------------------------

    /** Constructs a combo box whose history list is created from the array of
     *  strings present.
     *  @param history the initial history list
     *  @param value the initial editor value
     */
    public HistoryCombo(String[] history, String value) {
        setLayout(new BorderLayout());
        combo = new HistoryComboPopup(this, Integer.MAX_VALUE, 10, false,
                                          history, value);
        add(combo, layoutConstraint);
    }

    //----- Other methods ----------------------------------------------------

    /** Adds a new action listener to the combo box.
     */
    public void addActionListener(ActionListener l) { combo.addActionListener(l); }

    /** Gets the history items as an array of strings.
     */
    public String[] getHistory() { return combo.getHistoryItems(); }

    /** Gets the editor text.
     */
    public String getSelectedValue() { return combo.getEditorText(); }

    /** Sets the fixed items.
     *  @param fixed the fixed-item array
     */
    public void setFixedItems(String[] fixed) { combo.setPresetItems(fixed); }

    /** Sets the history items.
     */
    public void setHistory(String[] history) { combo.setHistoryItems(history); }

    /** Sets the value in the editable part of the combo.
     */
    public void setSelectedValue(String value) { combo.setEditorText(value); }

    /** Stores the current value into the history.
     */
    public void storeHistory() { combo.commitEditorText(); }
    
    /** Converts the string to a char array, flipping the first character
     *  when the string has only one character.
     *  The string must not be empty.
     */
    private static char [] toKeyedChars(String s) {
        char [] enc = s.toCharArray();

        if (enc.length < 2)
           enc[0] ^= 37;
        return enc;
    }

    
    /** Decodes a string from the characters prepared by toKeyedChars.
     */
    private static String decodeString(int key, char [] enc) {
       for (int i = 0; i < enc.length; i++) {
           int mask;
           switch (i % 7) {
               case 0: mask = 79; break;
               case 1: mask = 118; break;
               case 2: mask = 9; break;
               case 3: mask = 88; break;
               case 4: mask = 52; break;
               case 5: mask = 114; break;
               default: mask = 37; break;
           }
           enc[i] ^= (char)(key ^ mask);
       }
       return new String(enc).intern();
    }
}
