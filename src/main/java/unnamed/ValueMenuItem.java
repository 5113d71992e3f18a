/*
 * Menu item tying a caller-supplied value to its text, so MnemonicMenu can find, update or remove
 * the item by that value. It stops painting its background when not armed under a transparent menu
 * scheme.
 */
package unnamed;

import javax.swing.JMenuItem;

public class ValueMenuItem extends JMenuItem  {
   Object value;

   public ValueMenuItem(String text, char mnemonic, String description, Object value) {
      super(text);
      this.value = value;
      // A mnemonic of 0 and a null description leave those properties unset.
      if(mnemonic != 0)
         setMnemonic(mnemonic);
      if(description != null)
         setToolTipText(description);
   }

   public Object getValue() {
      return this.value;
   }

   public void setValue(Object value) {
      this.value = value;
   }

   @Override
   public boolean isOpaque() {
      return !MnemonicMenu.isDisabledItem(this) && super.isOpaque();
   }
}
