package unnamed;

public class LabelMarkerNode extends AbstractBytecodeNode {
  private final Location2 label;

  public LabelMarkerNode(Location2 start, Location2 label, Location2 end) {
    super(start, end);
    this.label = label;
  }

  public Location2 getLabel() {
    return this.label;
  }

  public void accept(Writer2 writer) {}
}
