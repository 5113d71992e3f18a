/*
 * Does nothing when evaluated: resolve always returns null, so a surrounding loop or switch just
 * goes on to its next step.
 */
package unnamed;

import java.util.Collection;

class NullEvaluation extends ExcludingResolver {
   final EvaluationContext context;

   NullEvaluation(EvaluationContext context, Collection _bf, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      return null;
   }
}
