/*
 * Weighted tabbed pane that gives each tab a TabTitlePanel header, built from the tab name and a
 * flag for whether closing is enabled. Plain addTab calls add tabs with closing disabled, and
 * enableTabClose can turn it on later.
 */
package unnamed;

import java.awt.Component;

@SuppressWarnings("serial")
public class ClosableTabbedPane extends WeightedTabbedPane
{
	public ClosableTabbedPane(int tabPlacement, double frac1, double frac2)
	{
		super(tabPlacement, frac1, frac2);
		
	}

	@Override
	public void addTab(String name, Component component)
	{
		addTabWithClose(name, component, false);
	}
	
	public void addTabWithClose(String name,
			Component component,
			boolean enableClose)
	{
		// Calls the superclass directly, because this class's own addTab would lead back here.
		super.addTab(name, component);
		
		int index = indexOfComponent(component);
		setTabComponentAt(index, new TabTitlePanel(this, name, enableClose));
	}

	public void enableTabClose(Component component)
	{
		// Assumes the tab was added here, so that its header is a TabTitlePanel.
		TabTitlePanel tabPanel = (TabTitlePanel) getTabComponentAt(
				indexOfComponent(component));
		tabPanel.closeButton.setEnabled(true);
	}

	


}
