/*
 * Makes the panel's size follow a tree held by the main window. While the tree has no rows, every
 * size query returns 0 by 0 so the panel takes no space; otherwise the normal Swing sizes apply.
 * getPreferredSize2 grows the minimum size by the height of all tree rows plus the scroll pane's
 * insets.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

class TreeSizedPanel extends JPanel
    implements ProportionalSizable
{

    @Override
    public double getMaxFraction() {
        return 0.50;
    }

    final MainWindow mainWindow;

    @Override
    public double getTargetFraction() {
        return 1.0;
    }

    TreeSizedPanel(final MainWindow mainWindow0) {
        super(false);
        mainWindow = mainWindow0;
    }

    @Override
    public Dimension getMaximumSize() {
        // An empty tree collapses the panel so no blank area is kept for it.
        if (mainWindow.tree.getRowCount() == 0) {
            return new Dimension(0, 0);
        }
        return super.getMaximumSize();
    }

    @Override
    public Dimension getMinimumSize() {
        if (mainWindow.tree.getRowCount() == 0) {
            return new Dimension(0, 0);
        }
        return super.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize() {
        int rowCount = mainWindow.tree.getRowCount();
        if (rowCount == 0) {
            return new Dimension(0, 0);
        }
        return super.getPreferredSize();
    }

    /**
     * Returns the minimum size grown by the height needed to show every tree row.
     */
    @Override
    public Dimension getPreferredSize2() {
        int rowCount = mainWindow.tree.getRowCount();
        if (rowCount == 0) {
            return new Dimension(0, 0);
        }
        final Dimension superMinimumSize = getMinimumSize();
        // The last row's y plus its height is the bottom of every row; for example, y 80 and
        // height 20 add 100 pixels.
        final Rectangle treeSize = mainWindow.tree.getRowBounds(rowCount - 1);
        superMinimumSize.height += treeSize.y;
        superMinimumSize.height += treeSize.height;
        // The scroll pane's top and bottom insets are added so its border does not cut off the
        // last row.
        final Insets insets = mainWindow.scrollPane.getInsets();
        superMinimumSize.height += insets.top;
        superMinimumSize.height += insets.bottom;
        return superMinimumSize;
    }
}
