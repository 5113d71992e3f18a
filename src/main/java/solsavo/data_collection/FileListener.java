package solsavo.data_collection;

import java.util.EventListener;

import solsavo.Tool;

/**
 * This is the listener interface for file opening/closing in an editor.
 */
public interface FileListener extends EventListener
{
	public Tool getTool();
	public void fileOpened(FileEvent fileOpenedEvent);
	public void fileClosed(FileEvent fileClosedEvent);
	public void fileRenamed(FileRenamingEvent fileRenamedEvent);
	public void fileActivationChanged(FileActivationEvent fileActivationEvent);
}
