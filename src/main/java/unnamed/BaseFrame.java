/*
 * Provides a JFrame base that keeps its icon current and tracks where it sits on screen. The icon
 * from IconCache is applied at construction, on setSettings, and again whenever paint sees a new
 * graphics configuration. A refresh task is registered with PopupUtils for the frame's lifetime.
 * savedBounds records the bounds last set in NORMAL state, so callers can read or reapply them
 * even while the frame is maximized or iconified. Placement helpers clamp the frame to a screen's
 * bounds, and consecutive wheel events are merged. Static begin/end methods share a nesting
 * counter and window set with setAlwaysOnTopTracked to lift always-on-top from every window
 * temporarily.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseWheelEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JFrame;

import solsavo.GIconData;
import solsavo.tool.SolsaVoDialog;

public class BaseFrame extends JFrame
{
    /**
     * Windows to put back on top when suppression ends: those whose flag was cleared by
     * beginAlwaysOnTopSuppression, plus frames that asked for it through setAlwaysOnTopTracked
     * meanwhile. Shared by all frames and emptied once restored.
     */
    private static final Collection<Window> openWindows = new HashSet<>();

    /**
     * Nesting depth of suppression; only the first begin and the end that brings it back to zero
     * do any work.
     */
    private static int suppressionCount;

    private ImageKind settings;

    private GIconData iconData;

    private GraphicsConfiguration lastConfiguration;

    /**
     * Bounds last set while the extended state was NORMAL; null until such a setBounds, so
     * maximized geometry never replaces it.
     */
    Rectangle savedBounds;

    /**
     * Reapplies the icon using whatever settings and iconData hold at run time; added to
     * PopupUtils in the constructor and removed in removeNotify.
     */
    private final Refreshable refreshTask = () -> IconCache.applyIcon(BaseFrame.this, settings, iconData);

    /**
     * Read in addNotify, because setUndecorated is only allowed before the native peer exists.
     */
    private final boolean undecorated;

    public BaseFrame(GraphicsConfiguration graphicsConfiguration, ImageKind settings, GIconData iconData)
    {
        this(graphicsConfiguration, settings, iconData, false);
    }

    public BaseFrame(GraphicsConfiguration graphicsConfiguration, ImageKind settings, GIconData iconData, boolean undecorated)
    {
        super(graphicsConfiguration);
        this.undecorated = undecorated;
        // pack() makes the frame displayable, which runs addNotify, so undecorated must already be
        // assigned on the line above.
        pack();
        this.settings = settings;
        this.iconData = iconData;
        IconCache.applyIcon(this, this.settings, this.iconData);
        addComponentListener(new BoundsTracker(this));
        PopupUtils.addRefreshable(refreshTask);
        ComponentUtil.registerWindow((Window) this);
    }

    /**
     * Must pair with beginAlwaysOnTopSuppression; nested ends only decrement, and the final one
     * restores every recorded window and empties the set.
     */
    static public void endAlwaysOnTopSuppression()
    {
        if (--suppressionCount > 0)
            return;
        for (java.awt.Window window: openWindows)
            window.setAlwaysOnTop(true);
        openWindows.clear();
    }

    /**
     * Only the outermost call scans Window.getWindows(), recording each always-on-top window and
     * clearing its flag; nested calls only count.
     */
    static public void beginAlwaysOnTopSuppression()
    {
        if (suppressionCount++ > 0)
            return;
        for (java.awt.Window window: getWindows())
        {
            if (window.isAlwaysOnTop())
            {
                openWindows.add(window);
                window.setAlwaysOnTop(false);
            }
        }
    }

    /**
     * A non-null superclass result wins. Otherwise two wheel events merge only if shift state and
     * scroll type match and neither is a popup trigger; null keeps them separate. Component, time,
     * position and modifiers come from newEvent (held in old), while amounts and rotations are
     * summed, e.g. rotations 1 and 2 give one event of 3.
     */
    @Override
    public AWTEvent coalesceEvents(AWTEvent existingEvent, AWTEvent newEvent)
    {
        AWTEvent result = super.coalesceEvents(existingEvent, newEvent);
        if (result != null)
            return result;
        if (newEvent instanceof MouseWheelEvent)
        {
            MouseWheelEvent old = (MouseWheelEvent) newEvent;
            if (existingEvent instanceof MouseWheelEvent)
            {
                MouseWheelEvent current = (MouseWheelEvent) existingEvent;
                if (old.isShiftDown() != current.isShiftDown())
                    return null;
                if (old.getScrollType() != current.getScrollType())
                    return null;
                if (old.isPopupTrigger() || current.isPopupTrigger())
                    return null;
                return new MouseWheelEvent(old.getComponent(), old.getID(), old.getWhen(), old.getModifiersEx(),
                        old.getX(), old.getY(), old.getXOnScreen(), old.getYOnScreen(), old.getClickCount(), false,
                        old.getScrollType(), old.getScrollAmount() + current.getScrollAmount(),
                        old.getWheelRotation() + current.getWheelRotation(), old.getPreciseWheelRotation() + current.getPreciseWheelRotation());
            }
        }
        return null;
    }

    /**
     * Returns true only when the location changed. It stops early when at least 70% of the bounds
     * are visible and, for a frame with a top inset, 70% of the title strip too: an 800x600 frame
     * needs 336000 visible pixels. Frames with no top inset always go on to the clamping step.
     */
    public boolean keepOnScreen()
    {
        final Rectangle bounds = savedBounds == null ? getBounds() : savedBounds;
        // One-element array used as an out parameter for measureVisibleArea, reused by the
        // title-strip check.
        int[] count = new int[1];
        ComponentUtil.measureVisibleArea(bounds, count);
        boolean mostlyVisible = count[0] >= (bounds.width * bounds.height) * 0.7;
        if (mostlyVisible)
        {
            Insets insets = getInsets();
            if (insets.top > 0)
            {
                Rectangle titleBar = new Rectangle(bounds.x, bounds.y, bounds.width, insets.top);
                ComponentUtil.measureVisibleArea(titleBar, count);
                boolean titleVisible = count[0] >= (titleBar.width * titleBar.height) * 0.7;
                if (titleVisible)
                    return false;
            }
        }
        // Clamps against the screen that findConfiguration picks for the bounds, or the default
        // screen device when none matches.
        GraphicsConfiguration configuration = ComponentUtil.findConfiguration(bounds);
        if (configuration == null)
            configuration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        Rectangle screenBounds = ComponentUtil.getScreenBounds(configuration);

        Rectangle newBounds = new Rectangle(bounds);
        // Shrinks a frame larger than the screen through setSize; this alone leaves modified
        // false, so the return value reports only moves.
        if (bounds.width > screenBounds.width || bounds.height > screenBounds.height)
        {
            newBounds.width = Math.min(bounds.width, screenBounds.width);
            newBounds.height = Math.min(bounds.height, screenBounds.height);
            setSize(newBounds.width, newBounds.height);
        }

        boolean modified = false;
        // Bottom and right edges are pulled in before top and left, so the top-left corner wins.
        // Example: screen y 0, height 1000, frame y 900, height 300 gives y 700.
        if (newBounds.y + newBounds.height > screenBounds.y + screenBounds.height)
        {
            newBounds.y = screenBounds.y + screenBounds.height - newBounds.height;
            modified = true;
        }
        if (newBounds.y < screenBounds.y)
        {
            newBounds.y = screenBounds.y;
            modified = true;
        }
        if (newBounds.x + newBounds.width > screenBounds.x + screenBounds.width)
        {
            newBounds.x = screenBounds.x + screenBounds.width - newBounds.width;
            modified = true;
        }
        if (newBounds.x < screenBounds.x)
        {
            newBounds.x = screenBounds.x;
            modified = true;
        }
        if (modified)
            setLocation(newBounds.x, newBounds.y);
        return modified;
    }

    /**
     * Returns a copy so callers cannot alter savedBounds; before any NORMAL-state setBounds it
     * falls back to the live bounds.
     */
    public Rectangle getNormalBounds()
    {
        if (savedBounds == null)
            return getBounds();
        return new Rectangle(savedBounds);
    }

    @Override
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        final GraphicsConfiguration graphicsConfiguration = getGraphicsConfiguration();
        // Icons are reapplied only when the frame's configuration differs from the last painted
        // one, e.g. after moving to another screen. On the first paint lastConfiguration is null,
        // so the icon is applied.
        if (graphicsConfiguration.equals(lastConfiguration))
            return;
        lastConfiguration = graphicsConfiguration;
        IconCache.applyIcon(BaseFrame.this, settings, iconData);
    }

    /**
     * While suppression is active the request is only recorded: true adds the frame to the restore
     * set, false removes it so the end call will not raise it. The frame's flag itself stays off.
     */
    public void setAlwaysOnTopTracked(boolean alwaysOnTop)
    {
        if (suppressionCount > 0)
        {
            if (alwaysOnTop)
                openWindows.add(this);
            else
                openWindows.remove(this);
        }
        else
            setAlwaysOnTop(alwaysOnTop);
    }

    /**
     * x1 and y1 are the width and height. savedBounds is updated only in NORMAL state, so
     * maximized bounds never overwrite the restore geometry.
     */
    @Override
    public void setBounds(int x, int y, int x1, int y1)
    {
        super.setBounds(x, y, x1, y1);
        if (getExtendedState() == JFrame.NORMAL)
            savedBounds = getBounds();
        // While hidden, retry until the requested size is applied.
        if (!isVisible() && PlatformDetector.isMac())
        {
            // At most two extra attempts; stops when the requested size took effect or the frame
            // is already at its set minimum size.
            for (int i = 0; i < 2; ++i)
            {
                Rectangle bounds = getBounds();
                if (bounds.width == x1 && bounds.height == y1)
                    return; // Success!
                if (isMinimumSizeSet())
                {
                    final Dimension minimum = getMinimumSize();
                    if (minimum.width == bounds.width && minimum.height == bounds.height)
                        return; // Already at the minimum size.
                }
                super.setBounds(x, y, x1, y1);
            }
        }
    }

    public void setSettings(ImageKind settings)
    {
        this.settings = settings;
        IconCache.applyIcon(this, this.settings, iconData);
    }

    /**
     * Same as positionRelativeTo with CENTER.
     */
    public void centerOn(Rectangle relativeTo)
    {
        positionRelativeTo(relativeTo, SolsaVoDialog.Location.CENTER);
    }
    /**
     * CENTER centers the frame on relativeTo; any other location puts it flush against
     * relativeTo's right edge, aligned with its top. Example: relativeTo (100,100,400,300) and a
     * 200x100 frame, centered, gives (200,200).
     */
    public void positionRelativeTo(Rectangle relativeTo, SolsaVoDialog.Location location)
    {
        Rectangle bounds = getBounds();
        int newX;
        int newY;
        if (location == SolsaVoDialog.Location.CENTER)
        {
            newX = relativeTo.x + ((relativeTo.width - bounds.width) >> 1);
            newY = relativeTo.y + ((relativeTo.height - bounds.height) >> 1);
        }
        else
        {
            newX = relativeTo.x + relativeTo.width;
            newY = relativeTo.y;
        }

        // The screen is chosen from relativeTo, not from the frame's current position.
        GraphicsConfiguration configuration = ComponentUtil.findConfiguration(relativeTo);
        if (configuration == null)
            configuration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        Rectangle screenBounds = ComponentUtil.getScreenBounds(configuration);

        if (newY + bounds.height > screenBounds.y + screenBounds.height)
            newY = screenBounds.y + screenBounds.height - bounds.height;
        if (newX + bounds.width > screenBounds.x + screenBounds.width)
            newX = screenBounds.x + screenBounds.width - bounds.width;
        // Left and top are clamped last so the top-left corner stays on screen when the frame is
        // larger than the screen.
        if (newX < screenBounds.x)
            newX = screenBounds.x;
        if (newY < screenBounds.y)
            newY = screenBounds.y;
        setLocation(newX, newY);
    }

    /**
     * For a maximized or iconified frame, the state is switched to NORMAL around setBounds so
     * savedBounds is updated, then the original state is restored.
     */
    public void applyBounds(Rectangle bounds)
    {
        int state = getExtendedState();
        if (state == JFrame.NORMAL)
            setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        else
        {
            setExtendedState(JFrame.NORMAL);
            setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
            setExtendedState(state);
        }
    }

    /**
     * Moves to savedBounds' position and keeps the current size; savedBounds must be non-null. The
     * state is swapped the same way as in applyBounds, with a revalidate once the original state
     * is back.
     */
    public void restoreLocation(int width, int height)
    {
        int state = getExtendedState();
        if (state == JFrame.NORMAL)
            setBounds(savedBounds.x, savedBounds.y, getWidth(), getHeight());
        else
        {
            setExtendedState(JFrame.NORMAL);
            setBounds(savedBounds.x, savedBounds.y, getWidth(), getHeight());
            setExtendedState(state);
            revalidate();
        }
    }

    /**
     * Creates savedBounds at the current location if absent, then applies the size. In NORMAL
     * state setBounds then replaces savedBounds with the resulting bounds.
     */
    public void setSavedSize(int width, int height)
    {
        if (savedBounds == null)
            savedBounds = new Rectangle(getX(), getY(), width, height);
        else
        {
            savedBounds.width = width;
            savedBounds.height = height;
        }

        int state = getExtendedState();
        if (state == JFrame.NORMAL)
            setBounds(getX(), getY(), savedBounds.width, savedBounds.height);
        else
        {
            setExtendedState(JFrame.NORMAL);
            setBounds(getX(), getY(), savedBounds.width, savedBounds.height);
            setExtendedState(state);
            revalidate();
        }
    }

    @Override
    public void removeNotify()
    {
        // Unregistered when the native peer is released, so PopupUtils stops reapplying the icon
        // to this frame.
        PopupUtils.removeRefreshable(refreshTask);
        super.removeNotify();
    }

    @Override
    public void addNotify()
    {
        // setUndecorated is legal only before super.addNotify creates the peer.
        if (undecorated)
            setUndecorated(true);
        super.addNotify();
    }
}
