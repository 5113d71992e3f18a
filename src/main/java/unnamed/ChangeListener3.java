/*
 * Event listener with a single callback that receives an EntryCollectionEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener3 extends EventListener
{
	public void onChange(EntryCollectionEvent event);
}
