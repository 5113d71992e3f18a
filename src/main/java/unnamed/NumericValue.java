package unnamed;

import com.sun.jdi.Type;

/**
 * An abstract class used to provide a general interface for objects that represent numeric values.
 */
public abstract class NumericValue extends PrimitiveValue
{
    final EvalContext evalContext;
    
    public NumericValue(EvalContext evalContext, Type type)
    {
        super(evalContext, type);
        this.evalContext = evalContext;
    }
    
    /**
     * Applies a sign character to the value.
     */
    public abstract void applySign(char sign);
}
