/*
 * Option pane tied to a TabStrip. When it is hidden while the strip's model is expanded but the
 * strip itself is not, the strip is laid out and repainted again.
 */
package unnamed;

import java.awt.event.ActionListener;

@SuppressWarnings("serial")
	
class ChoicePanel	extends OptionPane<Object>
{
	final TabStrip tabStrip;

	ChoicePanel(TabStrip tabStrip, Object[] items, ActionListener action)
	{
		this.tabStrip = tabStrip;
		super(items, action);
	}

	public void setVisible(boolean aFlag)
	{
		super.setVisible(aFlag);
		if (!aFlag && tabStrip.model.expanded && !tabStrip.expanded)
		{
			tabStrip.revalidate();
			tabStrip.repaint();
		}
	}

}
