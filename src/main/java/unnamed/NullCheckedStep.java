/*
 * Casts the holder's resolved result to ArrayResult and checks whether its value is null. Both
 * outcomes end in an exception. The null case throws a context-built null-pointer exception, and
 * any EvaluationException from getValue is rethrown unchanged through passThrough.
 */
package unnamed;

/**
 * Always fails with an EvaluationException: it carries the resolved object, or a null-pointer
 * error when that object's value is null.
 */
public final class NullCheckedStep extends EvaluableExpression
{
    private final LazyResolver holder;
    
    final EvalContext evalContext;
    
    NullCheckedStep(EvalContext evaluationContext, LazyResolver holder)
    {
        this.evalContext = evaluationContext;
        this.holder = holder;
    }
    
    @Override
    public Result evaluate()
            throws EvaluationException
    {
        // If the resolved result is not an ArrayResult, the cast throws ClassCastException.
        ArrayResult array = (ArrayResult) this.holder.getResolved();
        try
        {
            if (array.getValue() == null)
            {
                throw new EvaluationException(this.evalContext, this.evalContext.createNullPointerException());
            }
        }
        catch (EvaluationException ex)
        {
            throw passThrough(ex);
        }
        // Only a non-null value reaches this point, and the array itself travels as the
        // exception's payload.
        throw new EvaluationException(this.evalContext, array);
    }

    private static EvaluationException passThrough(EvaluationException ex)
    {
        return ex;
    }
}
