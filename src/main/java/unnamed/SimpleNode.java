package unnamed;

public class SimpleNode extends AbstractBytecodeNode {
  public SimpleNode(Location2 start, Location2 end) {
    super(start, end);
  }

  public void accept(Writer2 writer) {
    writer.writeSimple(startOffset(), endOffset());
  }
}
