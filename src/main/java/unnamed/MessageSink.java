/*
 * Receives a whole batch of message strings in one call.
 */
package unnamed;

public abstract interface MessageSink
{
    public abstract void report(String[] messages);
}
