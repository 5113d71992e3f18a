/*
 * Read-only view of a thread's name, owning group, start time and end time.
 */
package unnamed;

public interface ThreadSnapshot
{
	public ThreadGroupInfo getOwner();

	public long getEndTime();

	public long getStartTime();

	public String getThreadName();
}
