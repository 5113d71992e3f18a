/*
 * Runs a throw statement: resolve evaluates the lookup as an ObjectHolder. A null mirror raises an
 * EvaluationException2 built from context.nullPointerException(). Otherwise it throws an
 * EvaluationException2 carrying that object, so resolve never returns normally.
 */
package unnamed;

import java.util.Collection;

final class ThrowEvaluation extends ExcludingResolver {
   private final CachedLookup get;
   final EvaluationContext context;

   ThrowEvaluation(EvaluationContext context, Collection _bf, CachedLookup get, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.get = get;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      ObjectHolder g = (ObjectHolder)get.getCachedValue();

      try {
         if (g.mirrorValue() == null) {
            throw new EvaluationException2(context, context.nullPointerException());
         }
      } catch (EvaluationException2 ex) {
         throw ex;
      }

      throw new EvaluationException2(context, g);
   }
}
