package solsavo.tool;

import java.awt.Dimension;

import unnamed.EditableComboBox;

/** A combo box for a ComboFileChooser with a preferred width of 30
 *  characters.
 */
class FixedWidthCombo extends EditableComboBox {

    //----- Instance variables ---------------------------------------------

    /** Reference to the enclosing chooser.
     */
    final ComboFileChooser chooser;


    //----- Constructor ----------------------------------------------------

    FixedWidthCombo(ComboFileChooser cfc, int maxItems, int timeout, boolean enabled,
             String[] itemStore, String value) {
        super(maxItems, timeout, enabled, itemStore, value);
        chooser = cfc;
    }


    //----- Overrides JComboBox methods ------------------------------------

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = getFontMetrics(getFont()).charWidth('X') * 30;
        return d;
    }
}
