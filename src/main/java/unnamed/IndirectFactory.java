package unnamed;

class IndirectFactory extends OperationFactory {
  public Item create(Compiler compiler, Location2 location, CompileFlag flag, boolean invert, boolean weak) throws ParseException {
    return compiler.compileIndirect(location);
  }
}
