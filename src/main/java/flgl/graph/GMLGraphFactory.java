package flgl.graph;

/**
 * Creates the nodes and edges of a graph read from GML and adds the
 * application's own values when a graph is written to GML.
 */
public interface GMLGraphFactory {
  Node newNode(GMLObject gmlNode);

  Edge newEdge(Node tail, Node head, GMLObject gmlEdge);

  /**
   * Called when writing, to add the application's values of node to gmlNode.
   */
  void setNodeGML(GMLObject gmlNode, Node node);

  void setEdgeGML(GMLObject gmlEdge, Edge edge);
}
