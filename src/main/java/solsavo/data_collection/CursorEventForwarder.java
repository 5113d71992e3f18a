/*
 * Turns each editor cursor event into a CursorEvent and delivers it to the registered cursor
 * listeners whose tool is approved at that moment.
 */
package solsavo.data_collection;

import unnamed.FileEventListener;
import unnamed.RangeTextEvent;
import unnamed.ToolRegistry;

/**
 * Forwards Unnamed cursor events to DataCollection cursor event listeners.
 */
class CursorEventForwarder implements FileEventListener
{
	@Override
	public void onEvent(RangeTextEvent cursorEvent)
	{
		// The event's start becomes the row and its end the column. A format missing from
		// cursorTypeMap yields a null type.
		CursorEvent dataCollectionEvent = new CursorEvent(cursorEvent.getFilename(), cursorEvent.getStart(), cursorEvent.getEnd(), DataCollection.cursorTypeMap.get(cursorEvent.getFormat()));
		
		for (CursorListener l : DataCollection.cursorListeners.getListeners())
		{
			// Approval is checked again on every event, not only when the listener was added.
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.cursorMoved(dataCollectionEvent);
			}
		}
	}
}
