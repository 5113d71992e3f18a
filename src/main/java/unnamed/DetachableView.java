/*
 * Binds a FrameSource to a MenuOwner, so the view's title, panels, tool bar and close handling all
 * come from that owner. Showing and hiding switch the owner's active frame and the view panel
 * together, then revalidate the owner's panel. Activation and closing first ask the owner to
 * confirm discarding changes. Placement goes through the shared layout manager from WindowLayouts
 * using getBounds2. encodeState packs window flags, state bits, extended state and layer into one
 * line, followed by a key derived from the owner's file path.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

class DetachableView extends FrameSource {
    final MenuOwner owner;

    /**
     * Constraint used when refreshLayout adds the owner's context menu tool bar to the container;
     * it is computed once at class load by the two private helpers at the end of the class.
     */
    private static final String toolBarConstraint = decodeString(116, decodeChars(""));

    public DetachableView(MenuOwner owner, String title, String id, int style, ImageKind icon, int initialWidth, int initialHeight, int type) {
        super(title, id, style, icon, initialWidth, initialHeight);
        this.owner = owner;
        // A type of -1 leaves the bounds' type as the superclass set it.
        if (type != -1) getBounds2().setType(type);
        // Bit 0x40 of style opts out of always-on-top; otherwise a frame that exists after
        // construction starts above other windows.
        if (frame != null && (style & 0x40) == 0) frame.applyAlwaysOnTop(true);
    }

    @Override
    public void activate(boolean withProjectCheck) {
        // Returns before any change when the check is requested and the owner does not confirm
        // discarding.
        if (withProjectCheck && !owner.confirmDiscard(true)) return;
        getFocusComponent().transferFocus();
        WindowLayouts.getLayoutManager().attach(this, getBounds2());
        owner.dirty = true;
        super.activateFrame();
        owner.refreshUi();
    }

    @Override
    public String getTitle() {
        return owner.title;
    }

    public void setWindowState(int state) {
        if (frame != null) frame.setExtendedState(state);
    }

    @Override
    public void hide() {
        // Hiding is skipped while the view lives in an internal frame.
        if (internalFrame != null) return;
        owner.disposeDialogs();
        if (owner.getActiveFrame() != null) owner.getActiveFrame().setVisible(false);
        ComponentUtil.setVisible(getViewPanel(), false);
        // The toggle is selected while hidden and cleared again by show.
        if (owner.toolbarToggle != null) owner.toolbarToggle.setSelected(true);
        super.hide();
        owner.panel.revalidate();
    }

    @Override
    public void show() {
        // The counterpart of hide, skipped once a top-level frame exists; after super.show() the
        // frame is set always-on-top and the owner is told to sync that state.
        if (frame != null) return;
        owner.disposeDialogs();
        if (owner.getActiveFrame() != null) owner.getActiveFrame().setVisible(true);
        ComponentUtil.setVisible(getViewPanel(), true);
        super.show();
        frame.applyAlwaysOnTop(true);
        owner.syncAlwaysOnTop();
        if (owner.toolbarToggle != null) owner.toolbarToggle.setSelected(false);
        getViewPanel().revalidate();
        owner.panel.revalidate();
    }

    @Override
    public List<Component> getComponents() {
        return java.util.Arrays.<Component>asList(owner.panel, owner.contextMenu);
    }

    /**
     * Stores whichever sizes are given, then resizes at most one window: the frame with frameSize,
     * else the internal frame with panelSize, else whichever window exists with defaultSize. For
     * example, with a frame, no internal frame, a null frameSize and a panelSize, the first two
     * branches fail and the frame takes defaultSize.
     */
    public void setSizes(Dimension frameSize, Dimension panelSize, Dimension defaultSize) {
        if (panelSize != null) setPanelSize(panelSize.width, panelSize.height);
        if (frameSize != null) setFrameSize(frameSize.width, frameSize.height);
        if (frame != null && frameSize != null) frame.resizeFrame(frameSize.width, frameSize.height);
        else if (internalFrame != null && panelSize != null) internalFrame.resizeFrame(panelSize.width, panelSize.height);
        else if (defaultSize != null) {
            if (frame != null) frame.resizeFrame(defaultSize.width, defaultSize.height);
            else if (internalFrame != null) internalFrame.resizeFrame(defaultSize.width, defaultSize.height);
        }
    }

    @Override
    public void setFloating(boolean floating) {
        super.setFloating(floating);
        // Floating attaches the view relative to the main window instance; docking attaches it on
        // its own with the same bounds.
        if (floating) WindowLayouts.getLayoutManager().attach(MainWindow.getInstance(), this, getBounds2());
        else WindowLayouts.getLayoutManager().attach(this, getBounds2());
    }

    @Override
    public void setDocked(boolean docked) {
        super.setDocked(docked);
        // The owner's tool bar toggle is shown only while docked.
        ComponentUtil.setVisible(owner.toolbarToggle, docked);
    }

    @Override
    public void updateVisibility() {
        boolean panel = isSideBarVisible();
        if (!panel) {
            // When the side bar is to be hidden and the tool bar is still visible, its UI is
            // refreshed before it is hidden.
            if (owner.toolBar.isVisible()) owner.toolBar.updateUI();
        }
        owner.toolBar.setVisible(panel);
    }

    @Override
    public void refreshLayout() {
        if (owner.contextMenu == null) return;
        ViewMode mode = getStateMode();
        // In an internal frame in SINGLE mode the context menu is taken out of the container;
        // otherwise it is added only if not already inside, after its UI is refreshed and its
        // orientation set to 0, the JToolBar horizontal value.
        if (internalFrame != null && mode == ViewMode.SINGLE)
            getContainer().remove(owner.contextMenu);
        else if (getContainer() != null && !getContainer().isAncestorOf(owner.contextMenu)) {
            owner.contextMenu.updateUI();
            owner.contextMenu.setOrientation(0);
            getContainer().add(owner.contextMenu, toolBarConstraint);
        }
        layoutFlags();
        owner.contextMenu.setVisible(isToolBarVisible());
    }

    final void setAlwaysOnTop(boolean alwaysAbove) {
        // Acts only on a real change, so the owner is synced only when the frame's flag flips;
        // without a frame nothing happens.
        if (frame != null && frame.isAlwaysOnTop() != alwaysAbove) {
            frame.applyAlwaysOnTop(alwaysAbove);
            owner.syncAlwaysOnTop();
        }
    }

    final boolean isAlwaysOnTop() {
        return frame != null && frame.isAlwaysOnTop();
    }

    @Override
    protected void onRestore() {
        super.onRestore();
        owner.refreshUi();
    }

    @Override
    protected void onHide() {
        owner.disposeDialogs();
        super.onHide();
    }

    @Override
    protected void onActivate() {
        activate(true);
    }

    @Override
    protected JComponent createPanel() {
        if (MenuOwner.statusBar == null) MenuOwner.initStatusLabels();
        return MenuOwner.statusBar;
    }

    @Override
    protected JToolBar getToolBarComponent() {
        return owner.contextMenu;
    }

    @Override
    protected StringBuilder encodeState() {
        // Returns null when the owner has no file.
        if (owner.file == null) return null;
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(isMinimized() ? "" : isDetached() ? "" : "");
        // One char each for whether a top-level frame exists and whether the view is maximized,
        // read from the internal frame when present and from the maximized field otherwise.
        builder.append(frame == null ? '0' : '1');
        builder.append(
                (internalFrame != null ? internalFrame.isMaximum() : maximized) ? '1' : '0'
        );
        builder.append(isHidden() ? "" : "");
        builder.append(getMinSize());
        // The bounds state bits and the frame's extended state (0 without a frame) are each packed
        // by PackedChars.pack with a width argument of 6.
        builder.append(PackedChars.pack(getBounds2().getStateBits(), 6));
        int state = 0;
        if (frame != null) state = frame.getExtendedState();
        builder.append(PackedChars.pack(state, 6));
        boolean alwaysOnTop = isAlwaysOnTop();
        int layer = WindowLayouts.getLayoutManager().getLayer(getBounds2());
        // A non-zero layer is written as the single char '0' + layer * 2, plus one when always on
        // top; layer 2 on top gives '0' + 5, which is '5'.
        if (layer != 0) {
            int orderCode = layer * 2;
            if (alwaysOnTop) orderCode++;
            builder.append((char) ('0' + orderCode));
        } else builder.append(alwaysOnTop ? "" : "");
        builder.append('\n');
        // After the newline comes the owner's absolute file path passed through
        // DocumentWindow.settings.toKeyChars.
        builder.append(DocumentWindow.settings.toKeyChars(owner.file.getAbsolutePath()));
        return builder;
    }

    @Override
    protected boolean closing() {
        // Refuses to close when the owner does not confirm; otherwise the owner is released before
        // the close goes ahead.
        if (!owner.confirmDiscard(true)) return false;
        owner.release();
        return true;
    }

    final MenuOwner getOwner() {
        return owner;
    }

    final JMenuItem getMenuItem() {
        // Returns the first entry of the inherited menuItems array.
        return menuItems[0];
    }

    @Override
    public int getLayer() {
        return WindowLayouts.getLayoutManager().getLayer(getBounds2());
    }

    private static char[] decodeChars(String s) {
        char[] data = s.toCharArray();
        // Arrays shorter than two chars get their first char XORed with 70 before decodeString
        // runs.
        if (data.length < 2) data[0] ^= 70;
        return data;
    }

    // XORs each char with the key and a position-dependent mask
    private static String decodeString(int k, char[] data) {
        // Indices 0 and 7 share a mask because the mask cycles with i % 7; the result is interned,
        // so equal strings share one instance.
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] ^= k ^ switch(i % 7) {
                case 0 -> 81;
                case 1 -> 113;
                case 2 -> 14;
                case 3 -> 12;
                case 4 -> 48;
                case 5 -> 45;
                default -> 70;
            };
        }
        return new String(data).intern();
    }
}
