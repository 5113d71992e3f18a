package unnamed;

import com.sun.jdi.Type;

/**
 * Computes a value and keeps it for later accesses when computeFlag() reports that caching is
 * allowed.
 */
abstract class CachedLookup extends ForwardingSpan
{
    /**
     * Holds whether cachedValue has been stored.
     */
    private boolean hasCachedValue;
    
    private TypedValue2 cachedValue;
    
    /**
     * Holds whether computeFlag() has already been evaluated.
     */
    private boolean flagEvaluated;
    
    /**
     * Holds the result of computeFlag().
     */
    private boolean flagValue;
    
    Type declaredType;
    
    CachedLookup(Visitable<?> delegate)
    {
        super(delegate);
    }
    
    /**
     * Retrieves, or computes, and then retrieves the cached expression result.
     */
    public TypedValue2 getCachedValue()
            throws EvaluationException2,
            AssignmentException
    {
        if (this.hasCachedValue) return this.cachedValue;
        final TypedValue2 value = computeValue();
        if (isFlagSet())
        {
            this.hasCachedValue = true;
            this.cachedValue = value;
        }
        return value;
    }
    
    public Type getDeclaredType()
    {
        return this.declaredType;
    }
    
    /**
     * This method should compute the value.
     */
    public abstract TypedValue2 computeValue()
            throws EvaluationException2,
            AssignmentException;
    
    /**
     * Computes whether the result of this slot should be cached.
     */
    public abstract boolean computeFlag()
            throws AssignmentException;
    
    /**
     * Returns the result of computeFlag(), computing it only once.
     */
    public boolean isFlagSet()
            throws AssignmentException
    {
        if (this.flagEvaluated) return this.flagValue;
        this.flagEvaluated = true;
        return this.flagValue = computeFlag();
    }
    
    /**
     * @return false
     */
    public boolean isDefault()
    {
        return false;
    }
    
    /**
     * @param b does nothing
     */
    public void setFlag(boolean b)
    {
    }
    
    protected void setDeclaredType(Type declaredType)
    {
        this.declaredType = declaredType;
    }

}
