package unnamed;

import java.awt.Component;

class BoundedBackgroundScrollPane extends ScrollPane {

    final EntryListDialog owner;

    BoundedBackgroundScrollPane(final EntryListDialog owner, final Component component, final int minWidthChars, final int maxHeightChars) {
        super(component, minWidthChars, maxHeightChars);
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        getViewport().setBackground(getViewport().getView().getBackground());
    }
}
