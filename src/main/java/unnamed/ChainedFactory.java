package unnamed;

class ChainedFactory extends OperationFactory {
  public Item create(Compiler compiler, Location2 location, CompileFlag flag, boolean invert, boolean weak) {
    return new BooleanNode(location, weak);
  }
}
