/*
 * Read-only flag query over a set of compile flags, defaulting to Compiler.DEFAULT_FLAGS. The set
 * is stored by reference, so hasFlag sees later changes made to it.
 */
package unnamed;

import java.util.EnumSet;

class FlagSet {
  private final EnumSet<CompileFlag> flags;

  public FlagSet() {
    this.flags = Compiler.DEFAULT_FLAGS;
  }

  public FlagSet(EnumSet<CompileFlag> flgs) {
    this.flags = flgs;
  }

  boolean hasFlag(CompileFlag flg) {
    return this.flags.contains(flg);
  }
}
