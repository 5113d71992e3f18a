/*
 * Event listener with start, update and stop callbacks, each given an EnabledEvent.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener4 extends EventListener
{
	public void onStart(EnabledEvent exState);

	public void onUpdate(EnabledEvent exState);

	public void onStop(EnabledEvent exState);

}
