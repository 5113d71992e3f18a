/*
 * Relays component move and resize events to the managed internal frame, which recomputes its
 * layout on either event. An ActionHost is stored alongside the frame.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MoveResizeAdapter extends ComponentAdapter
{
	final ActionHost actionHost;
	final ManagedInternalFrame frame;

	MoveResizeAdapter(ManagedInternalFrame frame, ActionHost host)
	{
		this.frame = frame;
		actionHost = host;
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		frame.updateLayout();
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		frame.updateLayout();
	}
}
