/*
 * A scroll pane that gives its viewport the same background color as the view it shows, and
 * applies it again on each look-and-feel change.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class BackgroundSyncScrollPane extends JScrollPane {

    final FileListPanel owner;

    BackgroundSyncScrollPane(final FileListPanel owner,
            final Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // This runs after super.updateUI, so the view's newly installed background replaces the
        // viewport's default one.
        getViewport().setBackground(getViewport().getView().getBackground());
    }
}
