/*
 * Menu item holding a list of strings; getStrings returns a read-only view, so later changes to
 * the underlying list still show through.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

public class ItemListMenuItem extends JMenuItem {
   List<String> strs;

   public ItemListMenuItem(String text) {
      super(text);
   }

   public List<String> getStrings() {
      return Collections.unmodifiableList(strs);
   }

}
