/*
 * Leaf node that writes one slot step covering its start and end offsets.
 */
package unnamed;

public class SimpleNode extends AbstractBytecodeNode {
  public SimpleNode(Position2 start, Position2 end) {
    super(start, end);
  }

  public void accept(Writer2 writer) {
    writer.emitSlot(startOffset(), endOffset());
  }
}
