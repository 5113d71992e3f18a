/*
 * Converts range change events into ScrollEvents and delivers them to scroll listeners whose tool
 * is approved.
 */
package solsavo.data_collection;

import unnamed.RangeEvent;
import unnamed.ToolRegistry;
import unnamed.TreeListener;

/**
 * Forwards Unnamed scroll events to DataCollection scroll event listeners.
 */
class ScrollEventForwarder implements TreeListener
{
	@Override
	public void onChange(RangeEvent scrollEvent)
	{
		// start maps to vertical, end to horizontal, step to the line height, and isInclusive() to
		// the user-initiated flag.
		ScrollEvent dataCollectionEvent = new ScrollEvent(scrollEvent.getFilename(), scrollEvent.getStart(), scrollEvent.getEnd(), scrollEvent.getStep(), scrollEvent.isInclusive());
		for (ScrollListener l : DataCollection.scrollListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.scrolled(dataCollectionEvent);
			}
		}
	}
}
