package unnamed;

public abstract class AbstractBytecodeNode implements BytecodeNode {
  private final Location2 start;
  
  private Location2 end;

  public AbstractBytecodeNode(Location2 start, Location2 end) {
    this.start = start;
    this.end = end;
  }

  public int startOffset() {
    return this.start.getStart();
  }

  public Location2 getStart() {
    return this.start;
  }

  public int endOffset() {
    return this.end.getEnd();
  }

  public Location2 getEnd() {
    return this.end;
  }

  public String textOf(char[] buffer) {
    return new String(buffer, startOffset(), endOffset());
  }

  public void setEnd(Location2 end) {
    this.end = end;
  }
}
