/*
 * Places a Panel's main component and side component next to each other at their preferred sizes.
 * It takes its tooltip and opacity from that Panel and its background from the Panel's host.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

import solsavo.viewer.LabelHorzPosition;

class LabelLayoutPanel extends JPanel {

    final Panel panel;

    LabelLayoutPanel(Panel panel) {
        // assigned before super(): installing the UI defaults already calls getBackground()
        this.panel = panel;
        super();
    }


    public void doLayout() {
        Insets insets = getInsets();
        int i = getWidth();
        Dimension mainSize = this.panel.mainComponent.getPreferredSize();
        Dimension sideSize = this.panel.sideComponent.getPreferredSize();
        this.panel.mainComponent.setSize(mainSize);
        this.panel.sideComponent.setSize(sideSize);
        // With LEFT, both components are packed against the right inset, side at the far right and
        // main just left of it; otherwise side starts at the left inset and main follows it. For
        // example, with width 200, right inset 2, side width 30 and main width 100, side goes at
        // x=168 and main at x=68.
        if (this.panel.labelPosition == LabelHorzPosition.LEFT) {
            this.panel.sideComponent.setLocation(i - insets.right - sideSize.width, insets.top);
            // Main uses y 0 rather than insets.top, so only the side component is moved down by
            // the top inset.
            this.panel.mainComponent.setLocation(i - insets.right - sideSize.width - mainSize.width, 0);
        } else {
            this.panel.sideComponent.setLocation(insets.left, insets.top);
            this.panel.mainComponent.setLocation(insets.left + sideSize.width, 0);
        }
    }

    public Dimension getPreferredSize() {
        Dimension mainSize = this.panel.mainComponent.getPreferredSize();
        Dimension sideSize = this.panel.sideComponent.getPreferredSize();
        // The width is the sum of both preferred widths and adds no insets; the height is the main
        // component's alone.
        return new Dimension(sideSize.width + mainSize.width, mainSize.height);
    }

    public String getToolTipText() {
        // Returns no tooltip while the state holds no item.
        return this.panel.state.item == null ? null : this.panel.state.item.getToolTip();
    }

    public boolean isOpaque() {
        return this.panel.isOpaque();
    }

    public Color getBackground() {
        return this.panel.host.getBackground();
    }
}
