/*
 * Node made of an ordered list of children between a start and an end position. Visiting writes
 * every child first, then a compare step given the start, the last child's start and the current
 * end. It keeps its own end field so that insertLabel can swap in a new Branch and push it to the
 * base class as well.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class CompoundNode2 extends AbstractBytecodeNode {
  private final Position2 start;
  
  private final List<? extends Child> children;
  private Position2 end;
  private final boolean nested;
  private final boolean synthetic;

  public CompoundNode2(Position2 start, List<? extends Child> children, Position2 end, boolean nested, boolean synthetic) {
    super(start, end);
    this.start = start;
    this.children = children;
    this.end = end;
    this.nested = nested;
    this.synthetic = synthetic;
  }

  public List<Child> getChildren() {
    return Collections.unmodifiableList(this.children);
  }

  public void insertLabel() {
    // With no children, the new end sits at this node's start offset; otherwise it sits at the
    // last child's end, with zero width.
    int offset = this.children.isEmpty() ? startOffset() : this.children.get(this.children.size() - 1).getEnd();
    Position linked = new Position();
    linked.start = offset;
    linked.end = offset;
    // The offset and depth are copied from the old end, so the old end must already be set.
    linked.offset = this.end.getOffset();
    int depth = this.end.getDepth();
    ((Branch)(this.end = new Branch(linked))).setDepth(depth);
    // Without this the base class would still report the old end from getEnd and endOffset.
    setEnd(this.end);
  }

  public void accept(Writer2 writer) {
    for (Child child : this.children)
      child.accept(writer);
    // -1 stands for an empty child list.
    int last = this.children.isEmpty() ? -1 : this.children.get(this.children.size() - 1).getStart();
    writer.emitCompare(this.start, last, this.end, this.synthetic);
  }

  boolean isNested() {
    return this.nested;
  }

  Position2 currentEnd() {
    return this.end;
  }

  public void visitChildren(Writer2 visitor) {
    for (Child child : this.children) {
      child.accept(visitor);
    }
  }
}
