package solsavo.data_collection;

import java.util.EventListener;

import solsavo.Tool;

/**
 * This is the listener interface for scroll bar movements in an editor.
 */
public interface ScrollListener extends EventListener
{
	public Tool getTool();
	public void scrolled(ScrollEvent scrollEvent);
}
