/*
 * Operation factory built with Compiler.NO_FLAGS that returns a new EmptyNode2 at the location on
 * every call.
 */
package unnamed;

class ConstantFactory extends OperationFactory {
  public ConstantFactory() {
    super(Compiler.NO_FLAGS);
  }

  public Statement create(Compiler compiler, Position2 location, CompileFlag flag, boolean invert, boolean weak) {
    return new EmptyNode2(location);
  }
}
