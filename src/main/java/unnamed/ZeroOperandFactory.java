/*
 * Operation factory that returns an EmptyNode at the location and ignores its other arguments.
 */
package unnamed;

class ZeroOperandFactory extends OperationFactory {
  public Statement create(Compiler compiler, Position2 location, CompileFlag flag, boolean invert, boolean weak) {
    return new EmptyNode(location);
  }
}
