package solsavo.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Called when a mouse button is pressed on a component to request focus!
 */
class FocusOnPressAdapter extends MouseAdapter
{
	final JComponent component;

	FocusOnPressAdapter(JComponent component)
    {
		this.component = component;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		component.requestFocusInWindow();
	}
}
