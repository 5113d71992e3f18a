/*
 * Converts editor session events into data collection events. Session starts become EditEvents and
 * session updates become SetTextEvents. Each is delivered only to edit listeners whose tool is
 * approved when the event arrives.
 */
package solsavo.data_collection;

import java.util.ArrayList;
import java.util.List;

import unnamed.Element2;
import unnamed.ElementListTextEvent;
import unnamed.SessionListener;
import unnamed.TextEvent2;
import unnamed.ToolRegistry;

/**
 * Forwards Unnamed edit events to DataCollection text edit listeners.
 */
class EditEventForwarder implements SessionListener
{
	@Override
	public void onSessionStart(ElementListTextEvent sessionStartEvent)
	{
		// Each element becomes one Edit, in the same order. An element kind missing from
		// editTypeMap gives an Edit with a null type.
		List<Edit> dataCollectionEdits = new ArrayList<Edit>();
		for (Element2 e : sessionStartEvent.getElements())
		{
			EditType editType = DataCollection.editTypeMap.get(e.type());
			// The element's name() is used as the edit text, and lastLine and lastColumn mark
			// where the edit ends.
			dataCollectionEdits.add(new Edit(editType, e.startLine(), e.startColumn(), e.lastLine(), e.lastColumn(), e.name()));
		}

		// Send the event
		EditEvent dataCollectionEvent = new EditEvent(sessionStartEvent.getFilename(), dataCollectionEdits, DataCollection.descriptiveEditTypeMap.get(sessionStartEvent.getKind()), sessionStartEvent.isEnabled());
		// The event built above takes its undo flag from isEnabled(), and one instance is shared
		// by every listener.
		for (EditListener l : DataCollection.editListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.edited(dataCollectionEvent);
			}
		}
	}

	@Override
	public void onSessionUpdate(TextEvent2 sessionUpdateEvent)
	{
		// getText2() supplies the whole new editor text for the SetTextEvent.
		SetTextEvent dataCollectionEvent = new SetTextEvent(sessionUpdateEvent.getFilename(), sessionUpdateEvent.getText2());
		for (EditListener l : DataCollection.editListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.textSet(dataCollectionEvent);
			}
		}
	}
}
