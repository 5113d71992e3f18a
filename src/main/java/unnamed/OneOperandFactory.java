package unnamed;

class OneOperandFactory extends OperationFactory {
  public Item create(Compiler compiler, Location2 location, CompileFlag flag, boolean invert, boolean weak) {
    return new NoOpNode(location);
  }
}
