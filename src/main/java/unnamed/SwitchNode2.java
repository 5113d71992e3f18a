package unnamed;

import java.util.List;

public class SwitchNode2 extends AbstractBytecodeNode {
  private final int index;
  private final Location2 target;
  private final int count;
  private final List<? extends Child> cases;
  private final Location2 defaultTarget;
  private final Location2 fallthrough;

  public SwitchNode2(Location2 start, int index, Location2 target, int count, List<? extends Child> cases, Location2 defaultTarget, Location2 fallthrough, Location2 value) {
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
    writer.writeSwitch(startOffset(), this.index, this.target, this.count, this.defaultTarget, endOffset());
    if (this.fallthrough != null)
      writer.writeDefault(this.fallthrough.getStart(), this.fallthrough.getEnd());
  }
}
