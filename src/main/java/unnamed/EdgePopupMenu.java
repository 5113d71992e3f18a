/*
 * Popup menu that also carries, in a package-visible field, the Edge it relates to.
 */
package unnamed;

import flgl.graph.Edge;

import java.awt.event.ActionListener;

class EdgePopupMenu extends BookmarksPopupMenu{  
  
  EdgePopupMenu( Object[] items, ActionListener listener ){ super(items,listener); }
  Edge edge;
}
