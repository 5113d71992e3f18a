/*
 * Declares a factory that builds a popup menu for a tree node from the debug session, click
 * handler, tree path, node value, scope and owning component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public interface MenuFactory {
  JPopupMenu createPopupMenu(EventSource session, ClickHandler clickHandler, TreePath treePath, ValueNode3 valueData, boolean hideValueView, Scope scope, Component component);
}
