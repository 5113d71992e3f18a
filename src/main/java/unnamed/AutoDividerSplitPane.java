/*
 * Split pane that puts its divider back at the midpoint each time the UI is refreshed, once both
 * sides hold a component.
 */
package unnamed;

import solsavo.BNSplitPane;

@SuppressWarnings("serial")
	
class AutoDividerSplitPane	extends BNSplitPane
{
	final SplitLayout splitLayout;

	AutoDividerSplitPane(SplitLayout splitLayout, int orientation)
	{
		this.splitLayout = splitLayout;
		super(orientation);
	}

	public void updateUI()
	{
		super.updateUI();
		if (rightComponent != null && leftComponent != null)
		{
			setDividerLocation(0.5);
		}
	}
}
