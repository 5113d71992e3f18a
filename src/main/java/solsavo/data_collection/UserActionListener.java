package solsavo.data_collection;

import java.util.EventListener;

import solsavo.Tool;

/**
 * This is the listener interface for compilations, run, and 
 * application-integrated debugging in an editor.
 */
public interface UserActionListener extends EventListener
{
	public Tool getTool();
	public void userAction(UserActionEvent userActionEvent);
}
