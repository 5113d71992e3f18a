/*
 * Multi-way branch node. Visiting writes each case in list order, then a span step with the start
 * offset, index, target, count, default target and end offset. A target step for the fallthrough
 * position comes last.
 */
package unnamed;

import java.util.List;

public class SwitchNode2 extends AbstractBytecodeNode {
  private final int index;
  private final Position2 target;
  private final int count;
  private final List<? extends Child> cases;
  private final Position2 defaultTarget;
  private final Position2 fallthrough;

  public SwitchNode2(Position2 start, int index, Position2 target, int count, List<? extends Child> cases, Position2 defaultTarget, Position2 fallthrough, Position2 value) {
    super(start, value);
    this.index = index;
    this.target = target;
    this.count = count;
    this.cases = cases;
    this.defaultTarget = defaultTarget;
    this.fallthrough = fallthrough;
  }

  public void accept(Writer2 writer) {
    for (Child currentCase : this.cases)
      currentCase.accept(writer);
    writer.emitSpan(startOffset(), this.index, this.target, this.count, this.defaultTarget, endOffset());
    // With a null fallthrough the final step is skipped, so no target is written after the span.
    if (this.fallthrough != null)
      writer.emitTarget(this.fallthrough.getStart(), this.fallthrough.getEnd());
  }
}
