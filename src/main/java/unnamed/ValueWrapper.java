package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * This class exists to provide a general interface across objects that encapsulate values.
 */
public abstract class ValueWrapper
{
    /**
     * The associated value's type.
     */
    Type type;
    
    public ValueWrapper(Type type)
    {
        this.type = type;
    }
    
    /**
     * Returns an encoding of the associated object in a format specific to the subclass.
     */
    public abstract String toText()
            throws EvaluationException;
    
    public Type getType()
    {
        return this.type;
    }
    
    public abstract Value getValue();
    
    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof ValueWrapper)) return false;
        Value thisVal = getValue(), thatVal = ((ValueWrapper) other).getValue();
        if (thisVal == null)
        {
            return thatVal == null;
        }
        return thisVal.equals(thatVal);
    }
    
    @Override
    public int hashCode()
    {
        Value thisVal = getValue();
        if (thisVal == null)
        {
            return 0;
        }
        return thisVal.hashCode();
    }
}
