/*
 * Loop node whose body compound is written first. A check step then gets the flag, this node's
 * start, the body's start and end, and this node's end, so the check follows the body's code.
 */
package unnamed;

public class LoopNode2 extends AbstractBytecodeNode {
  private final boolean flag;
  private final CompoundNode2 body;

  public LoopNode2(Position2 origin, boolean flag, CompoundNode2 body, Position2 value) {
    super(origin, value);
    this.flag = flag;
    this.body = body;
  }

  public CompoundNode2 getBody() {
    return this.body;
  }

  public void accept(Writer2 writer) {
    this.body.accept(writer);
    writer.emitCheck(this.flag, startOffset(), this.body.startOffset(), this.body.endOffset(), endOffset());
  }
}
