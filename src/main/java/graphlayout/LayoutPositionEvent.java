/*
 * Immutable snapshot of the mouse position plus the selected node and edge.
 */
package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

public record LayoutPositionEvent(boolean mouseInWindow, DPoint3 mousePosition, Node selectedNode, Edge selectedEdge) {
}
