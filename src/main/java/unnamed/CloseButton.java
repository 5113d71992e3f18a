/*
 * Sizes a tab's close button by setting both its icons to three quarters of the title label's
 * height before each size query.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;

class CloseButton extends JButton {
	final ClosableTabbedPane closableTabbedPane;
	final TabTitlePanel tabTitlePanel;

	CloseButton(TabTitlePanel tabTitlePanel, ClosableTabbedPane closableTabbedPane) {
		this.tabTitlePanel = tabTitlePanel;
		this.closableTabbedPane = closableTabbedPane;
	}

	@Override
	public Dimension getPreferredSize() {
		// Rounds to nearest: a 16-pixel label gives (48 + 1) / 4 = 12.
		int iconSize = (this.tabTitlePanel.label.getPreferredSize().height * 3 + 1) / 4;
		this.tabTitlePanel.icon.setup(iconSize, iconSize);
		this.tabTitlePanel.hoverIcon.setup(iconSize, iconSize);
		return super.getPreferredSize();
	}
}
