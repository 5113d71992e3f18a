package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A view that stands in a window of its own: floating, in a top-level {@link ViewFrame}, or docked, in a
 * {@link NavigableFrame} on the main window's desktop. The view also stands as a tab in the main window's tab strip,
 * from which it is brought back when hidden. Subclasses give the view's panels and its saved state.
 */
public abstract class FrameSource implements ButtonContent {
    /** The view whose window was activated last, or null. */
    static FrameSource activeFrame;

    /** The views with a window, in the order they were made. */
    private static final List<FrameSource> sources = new ArrayList<>();

    /** Keeps the frames of the views on the screen when they open. */
    static final WindowListener windowListener = new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent e) {
            // Only BaseFrame windows are moved back onto the screen.
            if (e.getWindow() instanceof BaseFrame frame) frame.keepOnScreen();
        }
    };

    /** Binds the keys that go from one view's window to the next. */
    static final RootPaneHandler rootPaneHandler = new RootPaneHandler();

    /**
     * Both keys live in the user preferences node of this package.
     */
    private static final String PIN_KEY = "pinViews", SCALE_KEY = "uiScale";

    /** The frame of a floating view, or null. */
    protected ViewFrame frame;
    /** The internal frame of a docked view, or null. */
    protected NavigableFrame internalFrame;
    /** Whether the window is maximized. */
    protected boolean maximized;
    /** The items of the view's menu: [0] closes the view. */
    protected final JMenuItem[] menuItems;

    private String title;
    private final String id;
    private final int style;
    private final ImageKind icon;
    private final ViewPlacement placement = new ViewPlacement(this);
    /** Holds the view's content; the panel of {@link #createPanel()} stands at its bottom. */
    private final JPanel container = new JPanel(new BorderLayout());
    private final JPanel viewPanel = new JPanel(new BorderLayout());
    private List<JMenu> menus;
    private Dimension panelSize, frameSize;
    boolean floating, hidden, pinned;
    private boolean tabbed;
    private int badgeCount = -1, order;

    /**
     * @param title the title, or null for the subclass's one
     * @param id the packed bounds of the window (as {@link PackedChars#pack(int, int)} of six digits each for x, y,
     *            width and height), or null
     * @param style bit 1: docked on the desktop at first; bit 0x80: never floating (the subclass may say
     *            otherwise in {@link #isFloatable()})
     * @param initialWidth the width of the panel, or a value below 2 for its preferred one
     * @param initialHeight the height of the panel, or a value below 2 for its preferred one
     */
    protected FrameSource(String title, String id, int style, ImageKind icon, int initialWidth, int initialHeight) {
        this.title = title;
        this.id = id;
        this.style = style;
        this.icon = icon;
        // Bit 0 clear makes the view float at first; e.g. style 0x81 starts docked and can never
        // float.
        this.floating = (style & 1) == 0;
        // Both sizes must exceed 1; otherwise the panel keeps its preferred size.
        if (initialWidth > 1 && initialHeight > 1) panelSize = new Dimension(initialWidth, initialHeight);
        // A null or short id gives no bounds, so the window is packed and a frame is centred on
        // the main window.
        placement.bounds = unpackBounds(id);
        viewPanel.add(container, BorderLayout.CENTER);
        JMenuItem closeItem = new JMenuItem("Close Window");
        closeItem.addActionListener(e -> close());
        menuItems = new JMenuItem[] { closeItem };
    }

    // ---- static members

    /** The title of a window: the title, then the subtitle where there is one. */
    static String buildTitle(CharSequence title, CharSequence subtitle) {
        // A missing or empty subtitle gives the title alone, or "" when the title is null too.
        if (subtitle == null || subtitle.isEmpty()) return title == null ? "" : title.toString();
        return title + " - " + subtitle;
    }

    /** Reads a scale for the user interface: a number above 0 (1 for the normal size). */
    static double parse(String text) {
        double scale = Double.parseDouble(text.trim());
        // The negated test also rejects NaN, which fails every comparison; "1.5" gives 1.5, while
        // "0", "-2" and "NaN" throw.
        if (!(scale > 0) || Double.isInfinite(scale)) throw new NumberFormatException(text);
        return scale;
    }

    /** Keeps the scale for the user interface, which takes effect at the next start ({@link #applySavedScale()}). */
    static void submit(double scale) {
        Preferences.userNodeForPackage(FrameSource.class).putDouble(SCALE_KEY, scale);
    }

    /** Sets the scale kept by {@link #submit(double)}; to be called before the first window is made. */
    static void applySavedScale() {
        double scale = Preferences.userNodeForPackage(FrameSource.class).getDouble(SCALE_KEY, 0);
        // A sun.java2d.uiScale set on the command line wins over the saved one; the property only
        // works if it is set before the toolkit reads it.
        if (scale > 0 && System.getProperty("sun.java2d.uiScale") == null)
            System.setProperty("sun.java2d.uiScale", String.valueOf(scale));
    }

    /** Whether new views are pinned (set by the action of {@link #getToolbarAction()}). */
    static boolean shouldPin() {
        return Preferences.userNodeForPackage(FrameSource.class).getBoolean(PIN_KEY, false);
    }

    /** Whether a view can be docked and hidden: only while there is a main window to hold it. */
    static boolean supportsMenus() {
        return MainWindow.getInstance() != null && !GraphicsEnvironment.isHeadless();
    }

    /** The tool bar action that pins or unpins the focused view; new views follow the last choice. */
    static Action getToolbarAction() {
        return new AbstractAction("Pin") {
            @Override
            public void actionPerformed(ActionEvent e) {
                FrameSource view = getFocusedView();
                // With no view to pin, the click only flips the setting for new views.
                boolean pin = view == null ? !shouldPin() : !view.isPinned();
                if (view != null) view.setPinned(pin);
                // The value stored is the one just applied, so new views follow the last click.
                Preferences.userNodeForPackage(FrameSource.class).putBoolean(PIN_KEY, pin);
            }
        };
    }

    /** The view whose window has the focus, or else the one activated last. */
    static FrameSource getFocusedView() {
        for (FrameSource source : sources) {
            Container window = source.getWindow();
            if (window instanceof Window w && w.isFocused()) return source;
            // A docked view counts when its internal frame is selected and the window holding it
            // has the focus.
            if (window instanceof NavigableFrame f && f.isSelected() && SwingUtilities.getWindowAncestor(f) != null
                    && SwingUtilities.getWindowAncestor(f).isFocused()) return source;
        }
        return activeFrame;
    }

    private static Rectangle unpackBounds(String packed) {
        // Fewer than 24 chars gives no bounds; the four six-char fields sit at 0, 6, 12 and 18 for
        // x, y, width and height.
        if (packed == null || packed.length() < 24) return null;
        return new Rectangle(PackedChars.readPacked(packed, 0, 6), PackedChars.readPacked(packed, 6, 6),
                PackedChars.readPacked(packed, 12, 6), PackedChars.readPacked(packed, 18, 6));
    }

    // ---- the hooks of the subclasses

    /** The panel shown at the bottom of the view while it is the active one. */
    protected abstract JComponent createPanel();

    /** The view's tool bar, or null. */
    protected abstract JToolBar getToolBarComponent();

    /** The state of the window to save ({@link #loadSource(String, String)} reads its first line), or null. */
    protected abstract StringBuilder encodeState();

    /** The view was picked from its tab in the main window while it had no window or was hidden. */
    protected abstract void onActivate();

    /** Whether the view may stand over the main window as a floating frame; else it stays docked. */
    public boolean isFloatable() {
        // Bit 0x80 set, as in style 0x81, keeps the view docked.
        return (style & 0x80) == 0;
    }

    public String getTitle() {
        return title;
    }

    /** The components of the view, the first of which that can take the focus gets it. */
    public List<Component> getComponents() {
        List<Component> list = new ArrayList<>();
        list.add(container);
        return list;
    }

    public int getLayer() {
        return WindowLayouts.getLayoutManager().getLayer(placement);
    }

    // ---- the window

    /** Makes the window, in the form the view is in, without showing it. */
    public void prepareWindow() {
        // While a window exists this does nothing, so the form changes only after disposeWindow.
        if (frame != null || internalFrame != null) return;
        // Without a main window, or when headless, the view floats even if it was asked to dock.
        JDesktopPane desktop = floating || !supportsMenus() ? null : MainWindow.getInstance().desktop;
        if (desktop == null) {
            floating = true;
            frame = new ViewFrame(this, icon);
            // placement.type is an index into Window.Type; a value out of range keeps the default
            // type.
            if (placement.type >= 0 && placement.type < Window.Type.values().length)
                frame.setType(Window.Type.values()[placement.type]);
            frame.setContentPane(viewPanel);
            if (menus != null) frame.setJMenuBar(buildMenuBar());
        } else {
            internalFrame = new NavigableFrame(this);
            internalFrame.setContentPane(viewPanel);
            if (menus != null) internalFrame.setJMenuBar(buildMenuBar());
            desktop.add(internalFrame);
        }
        sizeWindow();
        // Each view stays in the list once, even when its window is made again after a move
        // between forms.
        if (!sources.contains(this)) sources.add(this);
        if (!tabbed && supportsMenus()) {
            MainWindow.getInstance().tabStrip.addTab(this);
            tabbed = true;
        }
        // The form passed is the one actually made, which may differ from the one asked for.
        setDocked(internalFrame != null);
    }

    private void sizeWindow() {
        Container window = getWindow();
        if (panelSize != null) container.setPreferredSize(panelSize);
        // A size given by resize or setFrameSize wins over packing to the preferred size.
        if (frameSize != null) window.setSize(frameSize);
        else if (window instanceof Window w) w.pack();
        else window.setSize(window.getPreferredSize());
        if (placement.bounds != null) {
            // A copy, so clamping on the desktop leaves the saved bounds as they are.
            Rectangle bounds = new Rectangle(placement.bounds);
            if (internalFrame != null && internalFrame.getParent() != null) {
                // on the desktop the window stays where its title bar can be reached
                java.awt.Dimension desktop = internalFrame.getParent().getSize();
                // The top-left 50 by 30 pixels stay on the desktop: x 900 on a desktop 800 wide
                // becomes 750, and negative positions become 0.
                bounds.x = Math.max(0, Math.min(bounds.x, desktop.width - 50));
                bounds.y = Math.max(0, Math.min(bounds.y, desktop.height - 30));
            }
            // Bounds with a width or height of 1 or less give only a position, as the ones made by
            // setPosition with size 0.
            if (bounds.width > 1 && bounds.height > 1) window.setBounds(bounds);
            else window.setLocation(bounds.getLocation());
        } else if (frame != null) frame.setLocationRelativeTo(MainWindow.getInstance());
        // Maximizing comes last, so the normal bounds set above are the ones it returns to.
        if (maximized) setMaximized(true);
    }

    private JMenuBar buildMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (JMenu menu : menus) bar.add(menu);
        return bar;
    }

    /** Makes the window if there is none and shows it, unless the view is hidden. */
    public void finishWindow() {
        prepareWindow();
        if (!hidden) {
            // A hidden view has its window made, but it stays invisible.
            getWindow().setVisible(true);
            activateFrame();
        }
    }

    /** Sets up the view once its panels and menus are given. */
    public void initialise() {
        prepareWindow();
        JComponent status = createPanel();
        // The panel comes here only if no other view is active; an active view keeps it.
        if (activeFrame == null || activeFrame == this) showPanel(status);
        refreshLayout();
    }

    /** Restores the window from a state made by {@link #encodeState()} and the key of its document. */
    public void loadSource(String state, String key) {
        if (state == null || state.length() < 2) return;
        // State layout: char 0 floating, char 1 maximized, chars 2 to 25 the packed bounds, 26 to
        // 31 the placement's state bits.
        floating = state.charAt(0) == '1';
        maximized = state.charAt(1) == '1';
        try {
            placement.bounds = unpackBounds(state.substring(2, 26));
            placement.setStateBits(PackedChars.readPacked(state, 26, 6));
            // A state too short for the bounds keeps the old bounds, but the two flags above are
            // kept either way.
            floating = state.charAt(0) == '1';
        } catch (IndexOutOfBoundsException e) {
            // a short state keeps the default bounds
        }
    }

    /** Makes and shows the window in the state {@link #loadSource(String, String)} read. */
    public void applyLayout() {
        // A window in the wrong form is thrown away, so finishWindow makes it again in the loaded
        // form.
        if (getWindow() != null && floating != isDetached()) disposeWindow();
        if (getWindow() != null && placement.bounds != null) sizeWindow();
        finishWindow();
        // This repaints the tab so that it shows the pin.
        if (pinned) setPinned(true);
    }

    /** The window of the view (its frame or internal frame), or null before it is made. */
    public Container getWindow() {
        return frame != null ? frame : internalFrame;
    }

    /** The top-level frame the view stands in: its own, else the main window. */
    public JFrame getFrame() {
        if (frame != null) return frame;
        Window window = internalFrame == null ? null : SwingUtilities.getWindowAncestor(internalFrame);
        // A docked view whose internal frame is not yet in a window falls back to the main window,
        // which is null when there is none.
        return window instanceof JFrame f ? f : MainWindow.getInstance();
    }

    /** The container that holds the view's content. */
    public Container getContainer() {
        return container;
    }

    public Container getContentPane() {
        return container;
    }

    /** The panel of the window: the content and the panel of {@link #createPanel()}. */
    protected JComponent getViewPanel() {
        return viewPanel;
    }

    public void setMenus(List<JMenu> menus) {
        this.menus = menus;
        // Menus given before the window exists are added by prepareWindow.
        if (frame != null) frame.setJMenuBar(buildMenuBar());
        else if (internalFrame != null) internalFrame.setJMenuBar(buildMenuBar());
    }

    public void setTitle(String title) {
        this.title = title;
        if (frame != null) frame.setTitle(buildTitle(title, null));
        if (internalFrame != null) internalFrame.setTitle(title);
        if (tabbed) MainWindow.getInstance().tabStrip.repaintTab(this);
    }

    /** Whether the title is kept as it is: while the view has no window. */
    public boolean isTitleLocked() {
        return getWindow() == null;
    }

    public void setPosition(Point location) {
        // New bounds get a size of 0, so sizeWindow only moves the window there.
        if (placement.bounds == null) placement.bounds = new Rectangle(location.x, location.y, 0, 0);
        else placement.bounds.setLocation(location);
        if (getWindow() != null) getWindow().setLocation(location);
    }

    public void resize(int width, int height) {
        // Without a window the size is kept for when the window is made.
        if (frame != null) frame.resizeFrame(width, height);
        else if (internalFrame != null) internalFrame.resizeFrame(width, height);
        else frameSize = new Dimension(width, height);
    }

    protected void setPanelSize(int width, int height) {
        panelSize = new Dimension(width, height);
        container.setPreferredSize(panelSize);
    }

    protected void setFrameSize(int width, int height) {
        frameSize = new Dimension(width, height);
    }

    /** The area the window may take: the screen's, or the desktop's for a docked view. */
    public Rectangle getBoundsRect() {
        if (internalFrame != null && internalFrame.getParent() != null)
            return new Rectangle(internalFrame.getParent().getSize());
        try {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        } catch (java.awt.HeadlessException e) {
            // When headless, a fixed 1024 by 768 area is used.
            return new Rectangle(0, 0, 1024, 768);
        }
    }

    /** The bounds of the window, or the placed ones before it is made. */
    public Rectangle getWindowBounds() {
        Container window = getWindow();
        if (window != null) return window.getBounds();
        return placement.bounds == null ? null : new Rectangle(placement.bounds);
    }

    /** The size of the window in its normal state. */
    public Dimension getSavedBounds() {
        if (frame != null) return frame.getNormalBounds().getSize();
        if (internalFrame != null) return internalFrame.getNormalBounds().getSize();
        return placement.bounds == null ? null : placement.bounds.getSize();
    }

    /** The size the content asks for. */
    public Dimension getSizeHint() {
        return container.getPreferredSize();
    }

    /** The normal bounds of the window, packed as for the id of the constructor. */
    protected String getMinSize() {
        Rectangle bounds = frame != null ? frame.getNormalBounds()
                : internalFrame != null ? internalFrame.getNormalBounds() : placement.bounds;
        if (bounds == null) bounds = new Rectangle();
        // Six chars for each of x, y, width and height, as unpackBounds reads them; with no
        // bounds, all four are 0.
        return PackedChars.pack(bounds.x, 6) + PackedChars.pack(bounds.y, 6) + PackedChars.pack(bounds.width, 6)
                + PackedChars.pack(bounds.height, 6);
    }

    public ViewPlacement getBounds2() {
        return placement;
    }

    // ---- states

    public boolean isFloating() {
        return floating;
    }

    boolean isDocked() {
        return internalFrame != null;
    }

    protected boolean isDetached() {
        return frame != null;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPinned() {
        return pinned;
    }

    /** Whether the view is put away: hidden, so that its document is not being edited in a window. */
    public boolean isEditable() {
        return hidden;
    }

    public boolean isOpen() {
        Container window = getWindow();
        return window != null && window.isVisible() && !hidden;
    }

    protected boolean isMinimized() {
        if (frame != null) return (frame.getExtendedState() & Frame.ICONIFIED) != 0;
        return internalFrame != null && internalFrame.isIcon();
    }

    /** SINGLE while the internal frame fills the desktop, else null. */
    protected ViewMode getStateMode() {
        return internalFrame != null && internalFrame.isMaximum() ? ViewMode.SINGLE : null;
    }

    /** Whether the view shows its tool bar: not while it is minimized. */
    protected boolean isToolBarVisible() {
        return !isMinimized();
    }

    /** Whether the view shows its side bar: while it stands in a frame of its own. */
    protected boolean isSideBarVisible() {
        return floating || internalFrame == null;
    }

    /** A pinned view is kept when its window is closed: it is hidden, and comes back from its tab. */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        if (tabbed) MainWindow.getInstance().tabStrip.repaintTab(this);
    }

    /**
     * Puts the view in a frame of its own (true) or on the main window's desktop (false), keeping its content;
     * the window is shown unless the view is hidden.
     */
    public void setFloating(boolean floating) {
        // A view that cannot float is docked instead.
        if (floating && !isFloatable()) floating = false;
        // Only an existing window in the other form is rebuilt; before the first window only the
        // flag is stored.
        boolean moved = getWindow() != null && this.floating != floating;
        // Without a main window the view floats whatever was asked.
        this.floating = floating || !supportsMenus();
        if (moved) {
            Container window = getWindow();
            // The screen position is saved only while the window is showing, since
            // getLocationOnScreen needs a window on screen.
            if (window.isShowing()) placement.bounds = new Rectangle(window.getLocationOnScreen(), window.getSize());
            disposeWindow();
        }
        finishWindow();
    }

    /** The view was docked on the desktop (true) or put in a frame of its own (false). */
    public void setDocked(boolean docked) {
        refreshLayout();
        updateVisibility();
    }

    /** Shows or hides the side bar as {@link #isSideBarVisible()} tells. */
    public void updateVisibility() {
        viewPanel.revalidate();
    }

    /** Lays out the view again after its form or its tool bar changed. */
    public void refreshLayout() {
        layoutFlags();
    }

    /** Lays out the panels of the window after a change. */
    protected void layoutFlags() {
        viewPanel.revalidate();
        viewPanel.repaint();
    }

    private void setMaximized(boolean maximized) {
        this.maximized = maximized;
        if (frame != null) frame.setExtendedState(maximized ? Frame.MAXIMIZED_BOTH : Frame.NORMAL);
        else if (internalFrame != null) {
            try {
                internalFrame.setMaximum(maximized);
            } catch (PropertyVetoException e) {
                // After a veto, maximized follows what the internal frame actually is.
                this.maximized = internalFrame.isMaximum();
            }
        }
    }

    // ---- activation

    /** Shows the window, brings it to the front and makes the view the active one. */
    protected void activateFrame() {
        if (getWindow() == null) prepareWindow();
        if (hidden) {
            hidden = false;
            // onRestore runs before the window shows, so the tab and the layout are current when
            // it appears.
            onRestore();
        }
        if (frame != null) {
            frame.setVisible(true);
            // A minimized frame is restored to normal before it is brought to the front.
            if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) frame.setExtendedState(Frame.NORMAL);
            frame.toFront();
        } else {
            internalFrame.setVisible(true);
            internalFrame.setActive(true);
        }
        activate();
    }

    /** Brings the view forward; the subclass may first check its document. */
    public void activate(boolean check) {
        activateFrame();
    }

    /** The window of the view was activated. */
    public void activate() {
        // Activating the active view again does nothing, so the panel is not moved and the tabs
        // are not refreshed again.
        if (activeFrame == this) return;
        FrameSource old = activeFrame;
        // activeFrame is set before the old view is told, so its deactivate, which clears only
        // itself, leaves the new one in place.
        activeFrame = this;
        if (old != null) old.deactivate();
        // Each activation asks the subclass for its panel and moves it here.
        showPanel(createPanel());
        WindowLayouts.getLayoutManager().attach(this, placement);
        if (tabbed) {
            MainWindow.getInstance().tabStrip.selectTab(this);
            MainWindow.getInstance().tabStrip.refreshTabs();
        }
    }

    /** The window of the view lost the activation. */
    public void deactivate() {
        if (activeFrame == this) activeFrame = null;
        if (tabbed) MainWindow.getInstance().tabStrip.repaintTab(this);
    }

    /** Moves the shared panel of the active view into this view's window. */
    private void showPanel(JComponent panel) {
        // A Swing component has one parent, so adding it here takes it out of the previous view's
        // window.
        if (panel == null || panel.getParent() == viewPanel) return;
        viewPanel.add(panel, BorderLayout.SOUTH);
        viewPanel.revalidate();
    }

    /** The component that gets the focus when the window does: the last focused one, or the first that can. */
    public Component getFocusComponent() {
        Container window = getWindow();
        Component last = window instanceof Window w ? w.getMostRecentFocusOwner()
                : internalFrame != null ? internalFrame.getMostRecentFocusOwner() : null;
        if (last != null) return last;
        for (Component component : getComponents()) {
            // Components not showing are skipped; the container is the last resort.
            if (component != null && component.isFocusable() && component.isShowing()) return component;
        }
        return container;
    }

    /** Brings the window to the front without asking the subclass. */
    public void bringToFront() {
        if (getWindow() == null) finishWindow();
        else activateFrame();
    }

    // ---- hiding, closing

    /** Hides the window; the view comes back from its tab. */
    public void hide() {
        if (getWindow() == null) return;
        hidden = true;
        getWindow().setVisible(false);
        onHide();
    }

    /** Shows the view again after {@link #hide()}, in a frame of its own. */
    public void show() {
        if (hidden) {
            hidden = false;
            onRestore();
        }
        // show always puts the view in a frame of its own, even if it was docked.
        setFloating(true);
        activateFrame();
    }

    /** Shows (as {@link #bringToFront()}) or hides the window. */
    public void setVisible(boolean visible) {
        if (visible) bringToFront();
        else hide();
    }

    /** The view was hidden. */
    protected void onHide() {
        if (activeFrame == this) deactivate();
        if (tabbed) MainWindow.getInstance().tabStrip.repaintTab(this);
    }

    /** The view came back after it was hidden. */
    protected void onRestore() {
        if (tabbed) MainWindow.getInstance().tabStrip.repaintTab(this);
        refreshLayout();
    }

    /** Shows the window again after the view's document was opened anew. */
    public void updateContent() {
        hidden = false;
        bringToFront();
    }

    /** Lays out the content again. */
    public void reloadContent() {
        refreshLayout();
        container.revalidate();
        container.repaint();
    }

    /** Puts the window back to the bounds it was placed at. */
    public void revertContent() {
        if (getWindow() != null && placement.bounds != null && placement.bounds.width > 1)
            getWindow().setBounds(placement.bounds);
        reloadContent();
    }

    /** The internal frame is being closed. */
    public void handleClosing() {
        close();
    }

    /** Closes the view: a pinned one is hidden; another one is closed if the subclass lets it. */
    public void close() {
        // A pinned view is hidden, not disposed, so it stays in the list and keeps its tab.
        if (pinned) {
            hide();
            return;
        }
        if (closing()) dispose();
    }

    /** Whether the view may be closed; the subclass may ask about its document first. */
    protected boolean closing() {
        // A view without a window is never disposed through close.
        return getWindow() != null;
    }

    /** Closes the window and forgets the view. */
    public void dispose() {
        disposeWindow();
        sources.remove(this);
        WindowLayouts.getLayoutManager().detach(this);
        if (activeFrame == this) activeFrame = null;
        if (tabbed) {
            MainWindow.getInstance().tabStrip.removeTab(this);
            tabbed = false;
        }
    }

    private void disposeWindow() {
        if (frame != null) {
            // The content pane is swapped out first, so the view's panel is not left in a disposed
            // window and can go into a new one.
            frame.setContentPane(new JPanel());
            frame.dispose();
            frame = null;
        }
        if (internalFrame != null) {
            internalFrame.setContentPane(new JPanel());
            Container desktop = internalFrame.getParent();
            internalFrame.dispose();
            if (desktop != null) {
                // Removing the frame and repainting clears the desktop area it covered.
                desktop.remove(internalFrame);
                desktop.repaint();
            }
            internalFrame = null;
        }
    }

    // ---- the tab in the main window (ButtonContent)

    @Override
    public void restore() {
        bringToFront();
    }

    @Override
    public Component getComponent() {
        return getWindow();
    }

    @Override
    public Icon deriveIcon(int maxWidth, int maxHeight, Icon reusableIcon) {
        Frame window = frame != null ? frame : getFrame();
        java.awt.Image image = window == null ? null : window.getIconImage();
        if (image == null) return null;
        // Width -1 keeps the aspect ratio at the given height; a height below 1 becomes 1.
        return new javax.swing.ImageIcon(image.getScaledInstance(-1, Math.max(1, maxHeight), java.awt.Image.SCALE_SMOOTH));
    }

    @Override
    public WindowState getState() {
        // A hidden view counts as iconified, so its tab shows it like a minimized one.
        if (isMinimized() || hidden) return WindowState.ICONIFIED;
        return maximized ? WindowState.MAXIMIZED : WindowState.NORMAL;
    }

    @Override
    public EnumSet<WindowState> getStates() {
        return EnumSet.allOf(WindowState.class);
    }

    @Override
    public String getText() {
        // With no title set, the text comes from getTitle, which a subclass may override.
        return title != null ? title : getTitle();
    }

    @Override
    public String getTooltip() {
        return getTitle();
    }

    @Override
    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public boolean isMaximizable() {
        return true;
    }

    @Override
    public boolean isIconifiable() {
        return true;
    }

    @Override
    public void setState(WindowState state) {
        switch (state) {
            // Iconifying hides the view instead of minimizing its window.
            case ICONIFIED -> hide();
            case MAXIMIZED -> {
                bringToFront();
                setMaximized(true);
            }
            default -> {
                bringToFront();
                setMaximized(false);
            }
        }
    }

    @Override
    public boolean isPrimaryActive() {
        return activeFrame == this;
    }

    @Override
    public boolean isSecondaryActive() {
        return pinned;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void performAction() {
        select();
    }

    @Override
    public void select() {
        // A view with no window, or a hidden one, is left to the subclass's onActivate.
        if (getWindow() == null || hidden) onActivate();
        else activateFrame();
    }

    @Override
    public boolean isSelected() {
        return activeFrame == this;
    }

    /** Binds Ctrl+F6 and Ctrl+Shift+F6 in a window to bring the next or the previous view forward. */
    static final class RootPaneHandler {
        void register(JRootPane rootPane) {
            // Ctrl+F6 steps forward and Ctrl+Shift+F6 steps back.
            bind(rootPane, KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_DOWN_MASK), 1);
            bind(rootPane, KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
                    -1);
        }

        private void bind(JRootPane rootPane, KeyStroke key, int step) {
            String name = step > 0 ? "nextView" : "previousView";
            // WHEN_IN_FOCUSED_WINDOW makes the keys work wherever the focus is in that window.
            rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
            rootPane.getActionMap().put(name, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    List<FrameSource> open = new ArrayList<>();
                    // Only views with a window that is not hidden take part, in the order they
                    // were made.
                    for (FrameSource source : sources) if (source.getWindow() != null && !source.hidden) open.add(source);
                    if (open.isEmpty()) return;
                    int index = open.indexOf(getFocusedView());
                    // If the focused view is not in the list, the first one is taken; floorMod
                    // wraps both ways, so index 0 with step -1 of 3 gives 2.
                    int next = index < 0 ? 0 : Math.floorMod(index + step, open.size());
                    open.get(next).bringToFront();
                }
            });
        }
    }
}
