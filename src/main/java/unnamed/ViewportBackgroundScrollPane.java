/*
 * A scroll pane that copies its view's background onto the viewport when it is built and again
 * after each look-and-feel change.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ViewportBackgroundScrollPane extends JScrollPane {

    final ZipBrowserDialog owner;

    ViewportBackgroundScrollPane(final ZipBrowserDialog owner,
            final Component component) {
        super(component);
        this.owner = owner;
        syncViewportBackground();
    }

    public void syncViewportBackground() {
        Component view = getViewport().getView();
        // With no view, the viewport keeps its own background.
        if (view != null) {
            getViewport().setBackground(view.getBackground());
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        syncViewportBackground();
    }
}
