package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

/**
 * Creates the nodes and edges the user adds to a layout.
 */
public interface LayoutFactory {
    /**
     * Creates an edge from start to end through the given bend points.
     */
    Edge newEdge(Node start, Node end, DPoint3[] bends);

    Node newNode();
}
