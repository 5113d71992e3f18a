/*
 * Evaluates an expression statement: resolve forces the held lookup's cached value for its side
 * effects and returns null, so an enclosing loop or switch goes on to its next step.
 */
package unnamed;

import java.util.Collection;

class ActionEvaluation extends ExcludingResolver {
   private final CachedLookup expression;
   final EvaluationContext context;

   ActionEvaluation(EvaluationContext context, Collection _bf, CachedLookup expression, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.expression = expression;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      expression.getCachedValue();
      return null;
   }
}
