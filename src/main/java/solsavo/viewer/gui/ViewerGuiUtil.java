/*
 * Builds the pane that holds sub-viewer components: a single component is returned as it is, and
 * otherwise the first two go into an evenly divided split pane.
 */
package solsavo.viewer.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import solsavo.BNSplitPane;

public final class ViewerGuiUtil {
    public static JComponent createSubviewerPane(SubViewer[] subViewers, int subViewerCount) {
        // A count of 1 skips the split pane. Any other count uses only elements 0 and 1, so the
        // array needs at least two entries.
        if (subViewerCount == 1) {
            return subViewers[0].getComponent();
        }

        JSplitPane splitPane = new BNSplitPane(1);
        // Placing the divider at the midpoint with a resize weight of 0.5 shares extra space
        // equally between the two sides.
        splitPane.setDividerLocation(0.5d);
        splitPane.setResizeWeight(0.5d);
        splitPane.setOneTouchExpandable(true);

        JPanel panel = new JPanel(false);
        panel.setLayout(new BorderLayout());
        panel.add(subViewers[0].getComponent());
        splitPane.setLeftComponent(panel);

        panel = new JPanel(false);
        panel.setLayout(new BorderLayout());
        panel.add(subViewers[1].getComponent());
        splitPane.setRightComponent(panel);

        return splitPane;
    }
}
