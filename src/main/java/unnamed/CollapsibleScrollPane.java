package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * While the owner's updatingDetails flag is set, this pane asks for no space at all; otherwise it
 * asks for no width, so the surrounding layout decides its width.
 */
class CollapsibleScrollPane extends JScrollPane {

    final OwnerPanel owner;

    CollapsibleScrollPane(final OwnerPanel owner, final Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public Dimension getMinimumSize() {
        if (this.owner.updatingDetails) {
            return new Dimension(0, 0);
        }
        return super.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize() {
        if (this.owner.updatingDetails) {
            return new Dimension(0, 0);
        }
        Dimension size = super.getPreferredSize();
        // A preferred width of 0 means this pane never makes its container wider; only the height
        // comes from the content.
        size.width = 0;
        return size;
    }
}
