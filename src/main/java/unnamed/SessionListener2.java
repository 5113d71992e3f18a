/*
 * Single callback, handed an EntriesEvent when entries change; registered through
 * TreeSource.addSessionListener.
 */
package unnamed;

import java.util.EventListener;

public interface SessionListener2 extends EventListener {
	public void onChange(EntriesEvent event);
}
