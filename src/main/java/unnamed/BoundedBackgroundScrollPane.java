/*
 * A ScrollPane that keeps the inherited line-height limits on width and height, and gives its
 * viewport the background of the view it shows, applied again on each look-and-feel change.
 */
package unnamed;

import java.awt.Component;

class BoundedBackgroundScrollPane extends ScrollPane {

    final TitleManager owner;

    BoundedBackgroundScrollPane(final TitleManager owner, final Component component, final int minWidthChars, final int maxHeightChars) {
        super(component, minWidthChars, maxHeightChars);
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        getViewport().setBackground(getViewport().getView().getBackground());
    }
}
