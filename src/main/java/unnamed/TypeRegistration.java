/*
 * Adds or removes a label's entry in the context's class registry when evaluated. The mapping is
 * changed as a side effect and evaluation always yields null.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

public class TypeRegistration extends EvaluableExpression
{
  final EvalContext evalContext;
  private final String label;
  private final ReferenceType type;
  private final boolean removing;

  public TypeRegistration(EvalContext evalContext, String label, ReferenceType type, boolean removing)
  {
    this.evalContext = evalContext;
    this.label = label;
    this.type = type;
    this.removing = removing;
  }

  @Override
  public Result evaluate()
    throws EvaluationException
  {
    // A null label makes the step do nothing, so no null key reaches the registry.
    if (this.label == null) {
      return null;
    }
    // With removing set, the label's mapping is deleted and the stored type is ignored. Otherwise
    // the label is bound to this type, replacing any earlier binding.
    if (this.removing)
      this.evalContext.classRegistry.classesByName.remove(this.label);
    else {
      this.evalContext.classRegistry.classesByName.put(this.label, this.type);
    }
    return null;
  }
}
