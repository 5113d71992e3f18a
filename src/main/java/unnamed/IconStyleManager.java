/*
 * Holds the current icon style, starting as ICON, in a single shared instance and notifies
 * registered listeners when it changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Broadcaster of changes in icon style.
 */
public final class IconStyleManager {
    public static final IconStyleManager instance = new IconStyleManager();
    private final Collection<IconStyleListener> listeners = new ArrayList<>();
    private DisplayMode iconStyle = DisplayMode.ICON;

    private IconStyleManager() {
    }

    /**
     * Get this object.
     *
     * @return the {@code IconStyleManager} singleton
     */
    public static IconStyleManager getInstance() {
        return instance;
    }

    public void addListener(IconStyleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IconStyleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Setting the same style returns without notifying. Otherwise each listener, in registration
     * order, receives one shared event carrying the new style, and a listener added twice is
     * called twice.
     */
    public void setIconStyle(DisplayMode newStyle) {
        if (iconStyle == newStyle) {
            return;
        }
        iconStyle = newStyle;
        PayloadEvent event = new PayloadEvent(this, iconStyle);
        for (IconStyleListener listener : listeners) {
            listener.onIconStyleChanged(event);
        }
    }

    public DisplayMode getIconStyle() {
        return iconStyle;
    }
}
