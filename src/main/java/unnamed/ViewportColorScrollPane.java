/*
 * A scroll pane that sets its viewport background to that of the view it holds on each
 * look-and-feel change; it also keeps an owner dialog and a title manager.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ViewportColorScrollPane extends JScrollPane {

    final ExcludedItemsDialog owner;
    final TitleManager entryDialog;

    ViewportColorScrollPane(final ExcludedItemsDialog owner,
            final Component component,
            final TitleManager entryDialog) {
        super(component);
        this.owner = owner;
        this.entryDialog = entryDialog;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The view is read after super.updateUI, so its newly installed background is used.
        getViewport().setBackground(getViewport().getView().getBackground());
    }
}
