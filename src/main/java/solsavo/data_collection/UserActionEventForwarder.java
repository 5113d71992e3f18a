/*
 * Converts a captured output session into a UserActionEvent and delivers it to user action
 * listeners whose tool is approved. The captured segments become IOBlocks, and the action kind is
 * mapped through userActionTypeMap.
 */
package solsavo.data_collection;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditorListener;
import unnamed.HistoryEntry;
import unnamed.OutputCapture;
import unnamed.ToolRegistry;

/**
 * Forwards Unnamed user action events to DataCollection user action
 * listeners.
 */
class UserActionEventForwarder implements EditorListener
{
	@Override
	public void onEdit(OutputCapture ioEvent)
	{
		// Segments keep their order. A result type missing from ioTypeMap gives a block with a
		// null type.
		List<IOBlock> dataCollectionEvents = new ArrayList<IOBlock>();
		for (HistoryEntry h : ioEvent.getSegments())
		{
			dataCollectionEvents.add(new IOBlock(h.getText(), DataCollection.ioTypeMap.get(h.getResult()), h.getTimestamp()));
		}
		
		// isFull() becomes the truncation flag and getTitle() the project filename. The filename
		// list is copied by the constructor, but the IOBlock list is stored as given.
		UserActionEvent dataCollectionEvent = new UserActionEvent(ioEvent.getFilename(), ioEvent.getNames(), ioEvent.getTitle(), dataCollectionEvents, ioEvent.isFull(), DataCollection.userActionTypeMap.get(ioEvent.getContext()), ioEvent.getCreatedAt());
		for (UserActionListener l : DataCollection.userActionListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.userAction(dataCollectionEvent);
			}
		}
	}
}
