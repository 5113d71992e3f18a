/*
 * Base for primitive wrappers. It declares conversions to seven primitive wrapper kinds, with no
 * boolean among them. In the subclasses here, each one returns itself for its own kind and a newly
 * built converted object otherwise, always in the same evaluation context.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class PrimitiveValue extends TypedValue
{
    final EvalContext evalContext;
    
    public PrimitiveValue(EvalContext evalContext, Type type)
    {
        super(evalContext, type);
        this.evalContext = evalContext;
    }
    
    public abstract ByteValue asByte();
    
    public abstract CharValue asChar();
    
    public abstract DoubleValue asDouble();
    
    public abstract FloatValue asFloat();
    
    public abstract IntValue asInt();
    
    public abstract LongValue asLong();
    
    public abstract ShortValue asShort();

}
