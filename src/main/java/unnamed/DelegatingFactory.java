package unnamed;

class DelegatingFactory extends OperationFactory {
  public Item create(Compiler compiler, Location2 location, CompileFlag flag, boolean invert, boolean weak) throws ParseException {
    return compiler.compileDelegate(location);
  }
}
