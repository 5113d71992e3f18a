package solsavo.data_collection;

import java.util.EventListener;

import solsavo.Tool;

/**
 * This is the listener interface for cursor movements in an editor.
 */
public interface CursorListener extends EventListener
{
	public Tool getTool();
	public void cursorMoved(CursorEvent cursorMovedEvent);
}
