/*
 * Maps four project callbacks onto FileListener methods and delivers each event to listeners whose
 * tool is approved. Open and close produce a FileEvent named by getText(). Save produces a
 * FileRenamingEvent. Rename produces a FileActivationEvent.
 */
package solsavo.data_collection;

import unnamed.LevelEvent;
import unnamed.NameEvent;
import unnamed.ProjectListener;
import unnamed.TextEvent;
import unnamed.ToolRegistry;

/**
 * Forwards Unnamed file events to DataCollection file listeners.
 */
class FileEventForwarder implements ProjectListener
{
	@Override
	public void onOpen(TextEvent openEvent)
	{
		FileEvent dataCollectionEvent = new FileEvent(openEvent.getText());
		
		for (FileListener l : DataCollection.fileListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.fileOpened(dataCollectionEvent);
			}
		}
	}
	
	
	@Override
	public void onClose(TextEvent closeEvent)
	{
		FileEvent dataCollectionEvent = new FileEvent(closeEvent.getText());
		
		for (FileListener l : DataCollection.fileListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.fileClosed(dataCollectionEvent);
			}
		}
	}
	
	
	@Override
	public void onSave(NameEvent saveEvent)
	{
		// getName() is passed as the old filename and getFilename() as the new one, so a save is
		// reported to listeners as a rename.
		FileRenamingEvent dataCollectionEvent = new FileRenamingEvent(saveEvent.getName(), saveEvent.getFilename());
		
		for (FileListener l : DataCollection.fileListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.fileRenamed(dataCollectionEvent);
			}
		}
	}
	
	
	@Override
	public void onRename(LevelEvent renameEvent)
	{
		// getLevel() becomes the desktop index and isEnabled() the activated flag. The result goes
		// to fileActivationChanged, not fileRenamed.
		FileActivationEvent dataCollectionEvent = new FileActivationEvent(renameEvent.getFilename(), renameEvent.getLevel(), renameEvent.isEnabled());
		
		for (FileListener l : DataCollection.fileListeners.getListeners())
		{
			if (ToolRegistry.isToolApproved(l.getTool()))
			{
				l.fileActivationChanged(dataCollectionEvent);
			}
		}
	}
}
