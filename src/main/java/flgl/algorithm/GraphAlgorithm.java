package flgl.algorithm;

import flgl.graph.Graph;

/**
 * A layout algorithm that moves the nodes (and edge bends) of a graph.
 */
public interface GraphAlgorithm {
  /**
   * Lays out the graph.
   * @return null when done, else a message saying why nothing was done.
   */
  String compute(Graph g, GraphUpdate update);
}
