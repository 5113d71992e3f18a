/*
 * Supplies one fixed string when resolved, whatever program or context is passed.
 */
package unnamed;

class ConstantString extends ValueProvider {
   private final String value;

   /**
    * Here the value also serves as the provider's name.
    */
   ConstantString(String value) {
      super(value);
      this.value = value;
   }

   ConstantString(String name, String value) {
      super(name);
      this.value = value;
   }

   @Override
   public String resolve(boolean enabled, MemberDeclaration program, ExecutionContext context) {
      return this.value;
   }
}
