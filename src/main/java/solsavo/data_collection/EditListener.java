package solsavo.data_collection;

import java.util.EventListener;

import solsavo.Tool;

/**
 * This is the listener interface for text editing in an editor.
 */
public interface EditListener extends EventListener
{
	public Tool getTool();
	public void edited(EditEvent editEvent);
	public void textSet(SetTextEvent setTextEvent);
}
