/*
 * Popup menu whose package-visible fields hold a Node, component, file, URI and other context;
 * this class itself never sets them.
 */
package unnamed;

import flgl.graph.Node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

class NodePopupMenu extends BookmarksPopupMenu{
  NodePopupMenu( Object[] items, ActionListener listener ){ super(items,listener); }
  
  Node node;
  String name;
  Component component;
  String text;
  File file;
  boolean enabled;
  URI uri;
}
