/*
 * Runs an if / else-if / else chain: resolve unboxes the leading condition to a BooleanValue2 and,
 * when it is true, returns the then branch's result. Otherwise it walks the else branches in list
 * order and takes the first whose condition is null or unboxes to true. That branch's body result
 * is returned after passing through filter. When nothing matches, or elseBranches is null, resolve
 * returns null.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

final class FirstMatchEvaluation extends ExcludingResolver {
   private final CachedLookup condition;
   private final ExcludingResolver thenBranch;
   private final List<ConditionalBranch> elseBranches;
   final EvaluationContext context;

   FirstMatchEvaluation(EvaluationContext context, Collection _bf, CachedLookup condition, ExcludingResolver thenBranch, List elseBranches, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.condition = condition;
      this.thenBranch = thenBranch;
      this.elseBranches = elseBranches;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      BooleanValue2 conditionValue = (BooleanValue2) context.unbox(this.condition.getCachedValue());

      try {
         if (conditionValue.value) {
            // The then branch's result is returned as it is, without the filter call that the else
            // branches below go through.
            return this.thenBranch.resolve();
         }
      } catch (EvaluationException2 ex) {
         throw ex;
      }

      // A null list means there is no else part, so a false condition ends with null.
      if (this.elseBranches != null) {
         for (ConditionalBranch branch : this.elseBranches) {
            BooleanValue2 branchValue;
            try {
               // a branch without a condition is the final else
               if (branch.condition == null) {
                  return filter(branch.body.resolve());
               }

               branchValue = (BooleanValue2)context.unbox(branch.condition.getCachedValue());
            } catch (EvaluationException2 ex) {
               throw ex;
            }

            try {
               if (branchValue.value) {
                  return filter(branch.body.resolve());
               }
            } catch (EvaluationException2 ex) {
               throw ex;
            }
         }
      }

      return null;
   }
}
