/*
 * Menu that starts hidden and disabled, optionally with a mnemonic, so it exists in the component
 * tree without being shown or usable until a caller turns it on.
 */
package unnamed;

import javax.swing.JMenu;

public class HiddenMenu extends JMenu {
   public HiddenMenu(String text) {
      super(text);
      setVisible(false);
      setEnabled(false);
   }

   public HiddenMenu(String text, char mnemonic) {
      super(text);
      setMnemonic(mnemonic);
      setVisible(false);
      setEnabled(false);
   }
}
