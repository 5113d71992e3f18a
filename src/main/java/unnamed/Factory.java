/*
 * Builds a ForwardingSpan from evaluation options and an evaluation context.
 */
package unnamed;

interface Factory {
   ForwardingSpan create(EvalOptions<?> options, EvaluationContext context) throws BuildException, AssignmentException;
}
