/*
 * Base for factories that build a Statement for a location, given a compiler, a compile flag and
 * two booleans. The flag set defaults to Compiler.DEFAULT_FLAGS through FlagSet unless a set is
 * passed in.
 */
package unnamed;

import java.util.EnumSet;

abstract class OperationFactory extends FlagSet {
  public OperationFactory() {}

  public OperationFactory(EnumSet<CompileFlag> flgs) {
    super(flgs);
  }

  abstract Statement create(Compiler compiler, Position2 location, CompileFlag flag, boolean invert, boolean weak)
          throws ParseException;
}
