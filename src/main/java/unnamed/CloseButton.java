package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/** The close button on the title of a tab; it is kept square at the size of its icon. */
@SuppressWarnings("serial")
class CloseButton extends JButton {
    final TabTitlePanel titlePanel;
    final ClosableTabbedPane tabbedPane;

    CloseButton(TabTitlePanel titlePanel, ClosableTabbedPane tabbedPane) {
        this.titlePanel = titlePanel;
        this.tabbedPane = tabbedPane;
        setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize() {
        Icon icon = getIcon();
        if (icon == null) return super.getPreferredSize();
        int side = Math.max(icon.getIconWidth(), icon.getIconHeight());
        return new Dimension(side, side);
    }
}
