/*
 * An ActionButton2 that reports a width of zero for its minimum, preferred and maximum sizes while
 * keeping their heights.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;

class ZeroWidthButton extends ActionButton2 {
    final MainWindow mainWindow;

    ZeroWidthButton(MainWindow mainWindow, String s, String s2,
            Icon icon) {
        this.mainWindow = mainWindow;
        super(s, s2, icon);
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension ms = super.getMaximumSize();
        // Example: a maximum size of 80x24 is reported as 0x24.
        return new Dimension(0, ms.height);
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension ms = super.getMinimumSize();
        return new Dimension(0, ms.height);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        return new Dimension(0, ps.height);
    }
}
