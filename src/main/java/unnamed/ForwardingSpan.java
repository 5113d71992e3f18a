/*
 * Implements Span by passing each start, end and position query to a delegate. With the
 * no-argument constructor, a subclass must set delegate before any query is made.
 */
package unnamed;

class ForwardingSpan implements Span
{
    protected Visitable<?> delegate;
    
    ForwardingSpan()
    {
    }
    
    ForwardingSpan(Visitable<?> delegate)
    {
        this.delegate = delegate;
    }
    
    @Override
    public int getStart()
    {
        return this.delegate.getStart();
    }
    
    @Override
    public Position2 getFirst()
    {
        return this.delegate.getFirst();
    }
    
    @Override
    public int getEnd()
    {
        return this.delegate.getEnd();
    }
    
    @Override
    public Position2 getSecond()
    {
        return this.delegate.getSecond();
    }
}
