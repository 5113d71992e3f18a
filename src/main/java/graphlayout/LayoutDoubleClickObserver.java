/*
 * Callback for double-clicks on a node or an edge in a layout.
 */
package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;

public interface LayoutDoubleClickObserver {

	public void nodeDoubleClicked(Node node);

	public void edgeDoubleClicked(Edge edge);
}
