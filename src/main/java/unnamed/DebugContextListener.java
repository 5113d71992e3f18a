/*
 * Callback interface notified with a DebugContext through its single onContext method.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public interface DebugContextListener
{
	public void onContext(DebugContext context);
}
