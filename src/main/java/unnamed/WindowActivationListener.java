package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window activation, deactivation and closing to the frame source.
 */
class WindowActivationListener extends WindowAdapter
{

	final FrameSource frameSource;

	WindowActivationListener(FrameSource frameSource)
	{
		this.frameSource = frameSource;
	}

	@Override
	public void windowActivated(WindowEvent e)
	{
		frameSource.activate();
	}

	@Override
	public void windowDeactivated(WindowEvent e)
	{
		frameSource.deactivate();
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		frameSource.close();
	}
} /* end class WindowActivationListener */
