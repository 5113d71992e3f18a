package unnamed;

import java.awt.event.ActionListener;

/** The popup menu of a tab of a tab strip; the tab it was opened on is its value. */
@SuppressWarnings("serial")
class PopupOptionPane extends OptionPane<ResizableIconButton> {
    final TabStrip tabStrip;

    PopupOptionPane(TabStrip tabStrip, Object[] items, ActionListener listener) {
        this.tabStrip = tabStrip;
        super(items, listener);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) return;
        ResizableIconButton tab = getValue();
        if (tab != null) {
            tab.setSelectedOverride(false);
            tab.repaint();
        }
        tabStrip.revalidate();
        tabStrip.repaint();
    }
}
