/*
 * Operation factory that passes only the location to the compiler's compileDelegate and returns
 * its result, letting any ParseException propagate.
 */
package unnamed;

class DelegatingFactory extends OperationFactory {
  public Statement create(Compiler compiler, Position2 location, CompileFlag flag, boolean invert, boolean weak) throws ParseException {
    return compiler.compileDelegate(location);
  }
}
