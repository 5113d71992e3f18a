/*
 * A scroll pane that never keeps a border and adds room for a vertical scroll bar to its preferred
 * width.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

class NoBorderScrollPane extends JScrollPane {

    final BaseFileChooser owner;

    NoBorderScrollPane(final BaseFileChooser owner,
            final Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public void setBorder(Border border) {
        // Any border passed in, including one installed by the look and feel, is replaced by null.
        super.setBorder(null);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = new Dimension(super.getPreferredSize());
        // The bar's width is added even when no vertical bar is showing.
        size.width += getVerticalScrollBar().getPreferredSize().width;
        return size;
    }
}
