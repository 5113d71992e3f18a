/*
 * Records a label: resolve stores the fixed label string in the context's shared labelState and
 * returns null, producing no result of its own.
 */
package unnamed;

class LabelAssignment extends ExcludingResolver {
   private final String label;
   final EvaluationContext context;

   LabelAssignment(EvaluationContext context, String label) {
      this.context = context;
      super(context);
      this.label = label;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      context.labelState.label = this.label;
      return null;
   }
}
