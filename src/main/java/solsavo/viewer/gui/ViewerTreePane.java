/*
 * Tree pane tied to its TreeViewer; it sizes its scroll viewport to its own preferred size and
 * takes its border from the owner.
 */
package solsavo.viewer.gui;

import java.awt.Dimension;

import unnamed.ClickHandler;

class ViewerTreePane extends ClickHandler {
    final TreeViewer owner;

    ViewerTreePane(TreeViewer owner, boolean caseSensitive, boolean showDot, boolean isLeaf, String strings) {
        super(caseSensitive, showDot, isLeaf, strings);
        this.owner = owner;
    }

    // The viewport size follows the preferred size
    @Override public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    /**
     * The owner's border is applied again each time the UI delegate is reinstalled, such as on a
     * look-and-feel change.
     */
    @Override public void updateUI() {
        super.updateUI();
        this.setBorder(this.owner.createBorder());
    }
}
