/*
 * Runs a return statement: resolve evaluates the optional value lookup, using null for a bare
 * return, and yields a ReturnResult passed through filter. Enclosing loops and switches hand that
 * result on to their caller unchanged.
 */
package unnamed;

import java.util.Collection;

class WrapEvaluation extends ExcludingResolver {
   private final CachedLookup finis;
   final EvaluationContext context;

   WrapEvaluation(EvaluationContext context, Collection _bf, CachedLookup finis, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.finis = finis;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      TypedValue2 value;
      try {
         value = finis != null ? finis.getCachedValue() : null;
      } catch (EvaluationException2 ex) {
         throw ex;
      }

      return filter(new ReturnResult(value));
   }
}
