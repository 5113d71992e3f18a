package unnamed;

import com.sun.jdi.Type;

/**
 * A named, indexed slot that can hold a value together with its type.
 */
class TypedSlot
{
    final String name;
    
    final int index;
    
    Object value;
    
    Type type;
    
    final Span context;
    
    final Visitable<?> source;
    
    TypedSlot(String name, Span context, int index, Visitable<?> source)
    {
        this.name = name;
        this.context = context;
        this.index = index;
        this.source = source;
    }
    
    public void setValue(Object value)
    {
        this.value = value;
    }

}
