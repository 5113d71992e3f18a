package unnamed;

class AuxiliaryFactory extends OperationFactory {
  public Item create(Compiler compiler, Location2 location, CompileFlag flag, boolean invert, boolean weak) {
    return new LabelNode(location);
  }
}
