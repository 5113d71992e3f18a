/*
 * Flagged operation built with flags disabled. It wraps the child statement and its span in a
 * WrapperNode, ignoring the compiler, flag and root.
 */
package unnamed;

class WrapOperation extends FlaggedOperation {
  WrapOperation(int opcode, boolean flagged) {
    super(opcode, flagged, false);
  }

  public Statement apply(Compiler compiler, Statement child, Branch span, CompileFlag flag, boolean root) {
    return new WrapperNode(child, span);
  }
}
