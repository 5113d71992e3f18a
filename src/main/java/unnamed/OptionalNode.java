/*
 * Node with an optional body. A present body is written first; then a boolean-op step gets the
 * start offset, the flag, whether the body is null, and the end offset.
 */
package unnamed;

public class OptionalNode extends AbstractBytecodeNode {
  private final boolean flag;
  private final BytecodeNode body;

  public OptionalNode(Position2 origin, boolean flag, BytecodeNode body, Position2 value) {
    super(origin, value);
    this.flag = flag;
    this.body = body;
  }

  public BytecodeNode getBody() {
    return this.body;
  }

  public void accept(Writer2 writer) {
    if (this.body != null)
      this.body.accept(writer);
    writer.emitBoolOpAlt(startOffset(), this.flag, (this.body == null), endOffset());
  }
}
