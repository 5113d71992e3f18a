/*
 * Menu carrying a display label and an ActionListener for its owner to use, built with the full
 * 65535 mask, no description and no icon gap.
 */
package unnamed;

import java.awt.event.ActionListener;

class ListenedMenu extends MnemonicMenu {
   //the label defaults to the text
   public String label;
   public ActionListener listener;
   ListenedMenu(String text, char mnemonic, ActionListener listener) {
      // Uses the menu text as the label when none is given.
      this(text, mnemonic, text, listener);
   }
   ListenedMenu(String text, char mnemonic, String label, ActionListener listener) {
      super(65535, text, mnemonic, null, false);
      this.label = label;
      this.listener = listener;
   }
}
