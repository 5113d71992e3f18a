/*
 * Extends the thread snapshot with queries for running and done state.
 */
package unnamed;

public interface ThreadStatus extends ThreadSnapshot
{
	public boolean isRunning();

	public boolean isDone();
}
