/*
 * Sets a flag bit on the program rather than producing text.
 */
package unnamed;

class FlagModifier extends ValueProvider {
   private final int flag;

   FlagModifier(String name, int flag) {
      super(name);
      this.flag = flag;
   }

   @Override
   public String resolve(boolean enabled, MemberDeclaration program, ExecutionContext context) {
      // OR keeps flags set earlier and ignores the enabled argument.
      program.extraFlags |= this.flag;
      return null;
   }
}
