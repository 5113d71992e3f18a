/*
 * Evaluation either adds its key to the registry's shared name set or removes it from that set, as
 * fixed by the constructor flag, and the result is always null.
 */
package unnamed;

public class ToggleMark extends EvaluableExpression
{
    private final String key;
    
    private final boolean removing;
    
    final EvalContext evalContext;
    
    public ToggleMark(EvalContext evalContext, String key, boolean removing)
    {
        this.evalContext = evalContext;
        this.key = key;
        this.removing = removing;
    }
    
    @Override
    public Result evaluate()
            throws EvaluationException
    {
        // A null key leaves the set untouched.
        if (this.key == null) return null;
        if (this.removing)
        {
            // Removing an absent name changes nothing, and adding a name already present changes
            // nothing, by Set semantics.
            this.evalContext.classRegistry.loadedNames.remove(this.key);
        }
        else
        {
            this.evalContext.classRegistry.loadedNames.add(this.key);
        }
        return null;
    }
}
