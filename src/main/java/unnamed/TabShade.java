package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Transparent cover over the content below a tab strip; it is shown while a tab is dragged so that the
 * content area takes the drop too. When filled it tints the content.
 */
class TabShade extends JComponent {
    final TabStrip tabStrip;
    private final boolean filled;

    TabShade(TabStrip tabStrip, boolean filled) {
        this.tabStrip = tabStrip;
        this.filled = filled;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!filled) return;
        Color c = tabStrip.getBackground();
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 96));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
