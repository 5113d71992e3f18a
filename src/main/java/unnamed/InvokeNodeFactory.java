/*
 * Operation factory built with NO_FLAGS. It returns a Switch when the compiler's branch at index 0
 * has kind 40, and a ToggleNode at the location otherwise.
 */
package unnamed;

import java.util.List;

class InvokeNodeFactory extends OperationFactory {
  public InvokeNodeFactory() {
    super(Compiler.NO_FLAGS);
  }

  public Statement create(Compiler compiler, Position2 location, CompileFlag flag, boolean invert, boolean weak)
          throws ParseException {
    ToggleNode toggle = new ToggleNode(location, location, false, location);
    // The toggle is always built, but it is returned only when the kind is not 40.
    if (compiler.branchAt(0).kind != 40) {
      return toggle;
    }
    Branch tree = compiler.branchAt(0);
    // Only the kind-40 path takes the compiler's children and next position into the Switch.
    List children = compiler.takeChildren();
    return new Switch(location, null, null, null, null, null, tree, children, compiler.nextPosition());
  }
}
