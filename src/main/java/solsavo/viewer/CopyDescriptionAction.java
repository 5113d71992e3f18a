package solsavo.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * An action which simply puts accessible description of components in the clipboard.
 */
@SuppressWarnings("serial")
class CopyDescriptionAction extends AbstractAction
{
	final JComponent component;

	CopyDescriptionAction(JComponent component)
    {
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Util.toClipboard(component.getAccessibleContext().getAccessibleDescription(), component);
	}
}
