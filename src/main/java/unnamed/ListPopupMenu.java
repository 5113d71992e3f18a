/*
 * Popup menu built from two item arrays, the second added with the false flag. Package-visible
 * fields hold context such as indexes, a title, a URI and an ApiMember.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.net.URI;
import java.util.List;

class ListPopupMenu extends BookmarksPopupMenu {

  ListPopupMenu( Object[] items, Object[] extraItems, ActionListener listener )
  {
    super(items,listener);
    MnemonicMenu.addItems( this, extraItems, listener, false );
  }
  
  List<Integer> indexes;
  int index;
  String title, label;
  String tooltip;
  URI url;
  ApiMember settings;
}
