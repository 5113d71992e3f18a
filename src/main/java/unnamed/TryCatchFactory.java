/*
 * Operation factory that asks the compiler for a branch of kind 46 and then one of kind 266. It
 * combines them with a Sequence2 at the location, whose count is 0, into a Declaration.
 */
package unnamed;

class TryCatchFactory extends OperationFactory {
  public Statement create(Compiler compiler, Position2 location, CompileFlag flag, boolean invert, boolean weak)
          throws ParseException {
    Branch tree = compiler.branch(46, new int[0]);
    Branch branch = compiler.branch(266, new int[0]);
    Sequence2 target = new Sequence2(location, location, 0, location);
    return new Declaration(location, target, tree, branch);
  }
}
