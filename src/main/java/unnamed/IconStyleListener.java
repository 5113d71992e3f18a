package unnamed;

import java.util.EventListener;

/**
 * Listener of changes in icon style.
 */
public interface IconStyleListener extends EventListener {
    void onIconStyleChanged(PayloadEvent event);
}
