/*
 * Split pane that never shows a border: any border set on it, including one the look and feel
 * installs, is replaced by null.
 */
package unnamed;

import javax.swing.border.Border;

import solsavo.BNSplitPane;

@SuppressWarnings("serial")

class BorderlessSplitPane	extends BNSplitPane
{
	final ActionHost actionHost;

	BorderlessSplitPane(ActionHost actionHost, int orientation)
	{
		this.actionHost = actionHost;
		super(orientation);
	}
	
	@Override
	public void setBorder(Border b)
	{
		super.setBorder(null);
	}
	
	
}
