/*
 * Operation carrying an opcode and a flagged bit; apply turns a compiled child statement into a
 * new one. Its flag set is Compiler.DEFAULT_FLAGS unless enableFlags is false, in which case it is
 * Compiler.NO_FLAGS.
 */
package unnamed;

abstract class FlaggedOperation extends FlagSet {
  private final int opcode;
  
  private final boolean flagged;

  FlaggedOperation(int opcode, boolean flagged) {
    // The two-argument form always enables the default flags.
    this(opcode, flagged, true);
  }

  FlaggedOperation(int opcode, boolean flagged, boolean enableFlags) {
    super(enableFlags ? Compiler.DEFAULT_FLAGS : Compiler.NO_FLAGS);
    this.opcode = opcode;
    this.flagged = flagged;
  }

  public int getOpcode() {
    return this.opcode;
  }

  public boolean isFlagged() {
    return this.flagged;
  }

  abstract Statement apply(Compiler compiler, Statement child, Branch span, CompileFlag flag, boolean root)
          throws ParseException;
}
