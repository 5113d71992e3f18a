/*
 * Checks whether an expression compiles under the CSD dialect. It parses the source and passes the
 * tree to a bytecode emitter, and turns a parse failure into a readable message.
 */
package unnamed;

public class ExpressionEvaluator {
   // Returns null when the expression compiles, otherwise the error message.
   public static String evaluate(CharsetDefaults allowedRegions, char[] expressionSource, int startIndex, String containerName) {
      Compiler compiler = new Compiler(allowedRegions, expressionSource, startIndex, containerName, Dialect.CSD);

      try {
         compiler.parse().accept(new BytecodeEmitter());
         return null;
      } catch (ParseException e) {
         return ErrorMessages.messageOf(e);
      }
   }
}
