/*
 * Base for named lookups. computeValue resolves the node with required set to true and returns
 * that node's result; subclasses define the resolution and isNamed.
 */
package unnamed;

abstract class NamedValueSource extends CachedLookup {
   protected String name;

   protected NamedValueSource(String name, EvalOptions<?> options) {
      super(options);
      this.name = name;
   }

   @Override
   public TypedValue2 computeValue() throws EvaluationException2, AssignmentException {
      ValueNode2 match = this.resolveNode(true);

      return match.getResult();
   }

   public abstract ValueNode2 resolveNode(boolean required) throws EvaluationException2, AssignmentException;

   public abstract boolean isNamed();
}
