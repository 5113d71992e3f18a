package flgl.graph;

/**
 * How nodes and edges are drawn; a null mode draws them normally.
 */
public enum DrawingMode {
  /** Only the outline is drawn, in the background color (used for the drag feedback). */
  OUTLINE
}
