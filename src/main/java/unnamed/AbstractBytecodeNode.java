/*
 * Base for tree nodes that span a source range between two positions. Offsets come from the start
 * position's start and the end position's end. The start is fixed, while setEnd can replace the
 * end after construction.
 */
package unnamed;

public abstract class AbstractBytecodeNode implements BytecodeNode {
  private final Position2 start;
  
  private Position2 end;

  public AbstractBytecodeNode(Position2 start, Position2 end) {
    this.start = start;
    this.end = end;
  }

  public int startOffset() {
    return this.start.getStart();
  }

  public Position2 getFirst() {
    return this.start;
  }

  @Override
  public int getStart() {
    return startOffset();
  }

  public int endOffset() {
    return this.end.getEnd();
  }

  public Position2 getSecond() {
    return this.end;
  }

  @Override
  public int getEnd() {
    return endOffset();
  }

  public String textOf(char[] buffer) {
    // The end offset is inclusive, so the length is end minus start plus one: start 4 and end 6
    // copy three chars.
    return new String(buffer, startOffset(), endOffset() - startOffset() + 1);
  }

  public void setEnd(Position2 end) {
    this.end = end;
  }
}
