/*
 * Declares a listener notified of line changes through a StateChangeEvent.
 */
package unnamed;

import java.util.EventListener;

public interface LineListener extends EventListener
{
	public void onLineChange(StateChangeEvent event);
}
