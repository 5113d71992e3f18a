package flgl.algorithm;

import flgl.graph.Node;

/**
 * What a layout algorithm reads from the view it runs for: the spacing
 * between nodes and the selection.
 */
public interface GraphUpdate {
  /**
   * Room to leave between neighbouring nodes horizontally; getVSpacing gives it vertically.
   */
  double getHSpacing();

  double getVSpacing();

  boolean isSelected(Node node);

  Node getSelectedNode();
}
