/*
 * Immutable bundle of a view, click handler, tree path, value node, scope and component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

record PathContext(EventSource view, ClickHandler model, TreePath treePath, ValueNode3 valueData,
Scope scope, Component component) {
}
