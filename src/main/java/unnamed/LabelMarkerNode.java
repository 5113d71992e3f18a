/*
 * Node that records a label position within its range but writes nothing when visited, so only
 * callers of getLabel use it.
 */
package unnamed;

public class LabelMarkerNode extends AbstractBytecodeNode {
  private final Position2 label;

  public LabelMarkerNode(Position2 start, Position2 label, Position2 end) {
    super(start, end);
    this.label = label;
  }

  public Position2 getLabel() {
    return this.label;
  }

  public void accept(Writer2 writer) {}
}
